/*
 * Logs a labelled message from both its before and after hooks without touching the TestContext;
 * OnePipeLine registers it by bean name beforeOneFilter with exe point ALL.
 */
package top.syrilia.io.treasure.pipeline.test.filters;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.pipeline.constant.PipeConstant;
import top.syrilia.io.treasure.pipeline.core.PipelineFilter;
import top.syrilia.io.treasure.pipeline.test.context.TestContext;

/***
 * 前置过滤器
 */
@Component
public class BeforeOneFilter implements PipelineFilter<TestContext> {
    private static final Logger log = LoggerFactory.getLogger(BeforeOneFilter.class);

    @Override
    public void before(TestContext pipelineContext) {
        log.info("{},[第一个管道前置过滤器],前置方法执行", PipeConstant.P_L_P_S);
    }

    /**
     * Kept despite the class name, since OnePipeLine registers this filter for ALL points.
     */
    @Override
    public void after(TestContext pipelineContext) {
        log.info("{},[第一个管道前置过滤器],后置方法执行", PipeConstant.P_L_P_S);
    }

}
