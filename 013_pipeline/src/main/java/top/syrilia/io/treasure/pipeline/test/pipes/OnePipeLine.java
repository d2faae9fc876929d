/*
 * Asynchronous pipeline stage over TestContext: handle logs, calls the facade's test method and
 * reports true, isASync always answers true, and getCallback supplies a logging callback.
 * PipeFilters attaches two filters by Spring bean name, beforeOneFilter at ALL points and
 * beforeTwoFilter at BEFORE only; these names must match the default bean names of the filter
 * components.
 */
package top.syrilia.io.treasure.pipeline.test.pipes;

import java.util.function.BiConsumer;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.pipeline.annotation.PipeFilter;
import top.syrilia.io.treasure.pipeline.annotation.PipeFilters;
import top.syrilia.io.treasure.pipeline.constant.PipeConstant;
import top.syrilia.io.treasure.pipeline.context.PipelineContext;
import top.syrilia.io.treasure.pipeline.core.Pipeline;
import top.syrilia.io.treasure.pipeline.enums.PipelineFilterExePoint;
import top.syrilia.io.treasure.pipeline.test.context.TestContext;
import top.syrilia.io.treasure.pipeline.test.facade.ITestFacadeService;

/***
 * 第一个管道处理器
 */
@Component
@PipeFilters(
        filters = {
                @PipeFilter(beanName = "beforeOneFilter", exePoint = PipelineFilterExePoint.ALL),
                @PipeFilter(beanName = "beforeTwoFilter", exePoint = PipelineFilterExePoint.BEFORE)
        }
)
public class OnePipeLine implements Pipeline<TestContext> {
    private static final Logger log = LoggerFactory.getLogger(OnePipeLine.class);

    @Resource
    private ITestFacadeService testFacadeService;

    @Override
    public boolean handle(TestContext context) {
        log.info("{},[OnePipeLine],测试业务,第一个管道处置方法异步执行", PipeConstant.P_L_P_S);
        testFacadeService.test();
        // Returns true whatever the facade call did; an exception thrown by test() leaves the
        // method before this line.
        return true;
    }

    @Override
    public boolean isASync(TestContext context) {
        return true;
    }


    // The returned lambda ignores both its own arguments and the context and result given to
    // getCallback, and only logs.
    @Override
    public BiConsumer<PipelineContext, Boolean> getCallback(PipelineContext context, Boolean result) {
        return (ctx, returnValue) -> log.info("{},[OnePipeLine],测试业务,第一个管道异步回调执行", PipeConstant.P_L_P_S);
    }
}
