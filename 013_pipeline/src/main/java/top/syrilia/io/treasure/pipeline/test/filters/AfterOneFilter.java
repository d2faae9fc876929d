/*
 * Logs a labelled message from both its before and after hooks and never reads the TestContext;
 * TwoPipeLine refers to it by the default bean name afterOneFilter, so renaming the class breaks
 * that link.
 */
package top.syrilia.io.treasure.pipeline.test.filters;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.pipeline.constant.PipeConstant;
import top.syrilia.io.treasure.pipeline.core.PipelineFilter;
import top.syrilia.io.treasure.pipeline.test.context.TestContext;

/**
 * 后置过滤器
 */
@Component
public class AfterOneFilter implements PipelineFilter<TestContext> {
    private static final Logger log = LoggerFactory.getLogger(AfterOneFilter.class);

    @Override
    public void before(TestContext pipelineContext) {
        log.info("{},[第一个管道后置过滤器],前置方法执行", PipeConstant.P_L_P_S);
    }

    /**
     * Differs from before only in its log text.
     */
    @Override
    public void after(TestContext pipelineContext) {
        log.info("{},[第一个管道后置过滤器],后置方法执行", PipeConstant.P_L_P_S);
    }
}
