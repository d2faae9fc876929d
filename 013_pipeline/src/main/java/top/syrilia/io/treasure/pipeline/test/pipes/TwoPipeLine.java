/*
 * Synchronous pipeline stage over TestContext: handle logs, calls the facade's test method and
 * always reports false, and isASync always answers false. A single PipeFilter annotation attaches
 * the afterOneFilter bean at ALL points.
 */
package top.syrilia.io.treasure.pipeline.test.pipes;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.pipeline.annotation.PipeFilter;
import top.syrilia.io.treasure.pipeline.constant.PipeConstant;
import top.syrilia.io.treasure.pipeline.core.Pipeline;
import top.syrilia.io.treasure.pipeline.enums.PipelineFilterExePoint;
import top.syrilia.io.treasure.pipeline.test.context.TestContext;
import top.syrilia.io.treasure.pipeline.test.facade.ITestFacadeService;

/**
 * 第二个管道处理器
 */
@Component
@PipeFilter(beanName = "afterOneFilter", exePoint = PipelineFilterExePoint.ALL)
public class TwoPipeLine implements Pipeline<TestContext> {
    private static final Logger log = LoggerFactory.getLogger(TwoPipeLine.class);

    @Resource
    private ITestFacadeService testFacadeService;

    @Override
    public boolean handle(TestContext context) {
        log.info("{},[OnePipeLine],测试业务,第二个管道处置方法同步执行", PipeConstant.P_L_P_S);
        testFacadeService.test();
        // False is returned on every call, whatever test() did.
        return false;
    }

    @Override
    public boolean isASync(TestContext context) {
        return false;
    }
}
