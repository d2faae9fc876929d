/*
 * Exposes a GET endpoint that runs the pipeline executor on a new, empty TestContext and returns
 * its Boolean outcome wrapped by success.
 */
package top.syrilia.io.treasure.pipeline.web;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import top.syrilia.io.treasure.pipeline.engine.PipelineExecutor;
import top.syrilia.io.treasure.pipeline.test.context.TestContext;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;
import top.syrilia.io.treasure.webplus.web.controller.BaseViewController;

@RestController
@RequestMapping("common/pipeline")
public class PipelineIndexController implements BaseViewController {

    private static final Logger log = LoggerFactory.getLogger(PipelineIndexController.class);

    @Resource
    private PipelineExecutor pipelineExecutor;

    /**
     * Full path is common/pipeline/test/exes; each request builds its own TestContext, so contexts
     * are not shared between requests, and success comes from BaseViewController.
     */
    @GetMapping("/test/exes")
    public ResultVO<Boolean> testPipeline(){
        TestContext testContext = new TestContext();
        return success(pipelineExecutor.execute(testContext));
    }
}
