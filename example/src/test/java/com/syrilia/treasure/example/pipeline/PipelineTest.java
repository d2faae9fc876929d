/*
 * Drives the pipeline executor through its HTTP test endpoint and directly. It checks that routed
 * pipelines run with their filter hooks in order, that async pipelines report through their
 * callback, and that a context without a route is refused. Console output is captured, and the
 * positions of the log lines each pipeline writes are what prove the order of execution.
 * UnknownFilterPipeline is a minimal synchronous pipeline whose filter annotation names a bean
 * that does not exist.
 */
package com.syrilia.treasure.example.pipeline;

import java.time.LocalDateTime;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import javax.annotation.Resource;

import com.syrilia.treasure.example.AbstractExampleTest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

import top.syrilia.io.treasure.pipeline.annotation.PipeFilter;
import top.syrilia.io.treasure.pipeline.context.PipelineContext;
import top.syrilia.io.treasure.pipeline.core.Pipeline;
import top.syrilia.io.treasure.pipeline.engine.PipelineExecutor;
import top.syrilia.io.treasure.pipeline.exception.PipeLineException;
import top.syrilia.io.treasure.pipeline.test.context.TestContext;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@ExtendWith(OutputCaptureExtension.class)
class PipelineTest extends AbstractExampleTest {

    /**
     * Executor the tests call directly, outside the HTTP route.
     */
    @Resource
    private PipelineExecutor pipelineExecutor;

    @Test
    void routedPipelinesRunWithTheirFilters(CapturedOutput output) throws Exception {
        // onePipeLine runs on the pool; twoPipeLine runs in line between its filter's hooks and answers false
        mockMvc.perform(get("/common/pipeline/test/exes"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data").value(false));
        String out = output.getOut();
        // Positions in the captured output: the filter's before hook must precede the handle log,
        // and the handle log must precede the after hook.
        int before = out.indexOf("[第一个管道后置过滤器],前置方法执行");
        int handle = out.indexOf("第二个管道处置方法同步执行");
        int after = out.indexOf("[第一个管道后置过滤器],后置方法执行");
        // indexOf gives -1 for a missing line, so isNotNegative also proves the before hook
        // printed; the larger handle and after positions are then present too.
        assertThat(before).isNotNegative().isLessThan(handle);
        assertThat(handle).isLessThan(after);
        // The async pipeline finishes on another thread, so the output is polled every 100 ms for
        // at most 50 rounds, about five seconds, before asserting.
        for (int i = 0; i < 50 && !output.getOut().contains("第一个管道异步回调执行"); i++) {
            Thread.sleep(100);
        }
        assertThat(output.getOut()).contains("第一个管道处置方法异步执行").contains("第一个管道异步回调执行");
        // a filter that names no bean leaves the pipeline unfiltered, not skipped
        assertThat(pipelineExecutor.sync(new TestContext(), new UnknownFilterPipeline())).isFalse();
    }

    @Test
    void asyncPipelineLeavesTheCallersContextAlone() throws Exception {
        TestContext context = new TestContext();
        // A fixed past start time, so any write the run makes to this context would show as a
        // change.
        LocalDateTime start = LocalDateTime.of(2020, 1, 1, 0, 0);
        context.setStartTime(start);
        // Counted down by the callback, which lets the test wait for the async run to end.
        CountDownLatch done = new CountDownLatch(1);
        // The subclass keeps the unknown filter and the false result, and only adds a callback.
        pipelineExecutor.async(context, new UnknownFilterPipeline() {
            @Override
            public BiConsumer<PipelineContext, Boolean> getCallback(PipelineContext ctx, Boolean result) {
                return (c, r) -> done.countDown();
            }
        });
        // Waits up to five seconds; false here means the callback never ran.
        assertThat(done.await(5, TimeUnit.SECONDS)).isTrue();
        // The start time is unchanged after the run, so nothing the async run records is written
        // to the caller's instance.
        assertThat(context.getStartTime()).isEqualTo(start);
    }

    /**
     * beanName names no registered bean; the first test shows that such a pipeline still runs its
     * handle.
     */
    @PipeFilter(beanName = "noSuchFilter")
    static class UnknownFilterPipeline implements Pipeline<PipelineContext> {
        @Override
        public boolean handle(PipelineContext context) {
            return false;
        }

        @Override
        public boolean isASync(PipelineContext context) {
            return false;
        }
    }

    @Test
    void contextWithoutRouteAnswersPipelineException() {
        // NoRouteContext has no route entry, so execute cannot pick a pipeline and throws.
        assertThatThrownBy(() -> pipelineExecutor.execute(new NoRouteContext()))
                .isInstanceOf(PipeLineException.class)
                .hasMessageContaining("管道路由参数缺失");
    }
}
