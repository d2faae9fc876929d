/*
 * Logs a labelled message from both hooks and ignores the TestContext; OnePipeLine registers it by
 * bean name beforeTwoFilter with exe point BEFORE only.
 */
package top.syrilia.io.treasure.pipeline.test.filters;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.pipeline.constant.PipeConstant;
import top.syrilia.io.treasure.pipeline.core.PipelineFilter;
import top.syrilia.io.treasure.pipeline.test.context.TestContext;

/**
 * 第二个前置过滤器
 */
@Component
public class BeforeTwoFilter implements PipelineFilter<TestContext> {
    private static final Logger log = LoggerFactory.getLogger(BeforeTwoFilter.class);

    @Override
    public void before(TestContext pipelineContext) {
        log.info("{},[第二个管道前置过滤器],前置方法执行", PipeConstant.P_L_P_S);
    }

    /**
     * Nothing here limits when this runs; the exePoint of the registering pipeline decides that.
     */
    @Override
    public void after(TestContext pipelineContext) {
        log.info("{},[第二个管道前置过滤器],后置方法执行", PipeConstant.P_L_P_S);
    }

}
