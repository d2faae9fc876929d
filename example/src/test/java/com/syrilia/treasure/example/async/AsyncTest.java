/*
 * Runs against the example context and checks the async starter: the configured pools' sizes and
 * rejection policies, the pool-listing endpoint while a task is held running, the default
 * scheduled executor's thread names and error logging, and how AsyncTaskComponent submits and
 * collects tasks. Output capture lets tests assert on log text, and latches hold tasks open so
 * live pool state can be observed before release.
 */
package com.syrilia.treasure.example.async;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.annotation.Resource;

import com.syrilia.treasure.example.AbstractExampleTest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

import top.syrilia.io.treasure.async.core.AsyncTaskComponent;
import top.syrilia.io.treasure.async.core.VisibleThreadPoolTaskExecutor;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasItems;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * Supplies the CapturedOutput parameter from which the tests read log lines.
 */
@ExtendWith(OutputCaptureExtension.class)
class AsyncTest extends AbstractExampleTest {

    /**
     * Injected by bean name because more than one VisibleThreadPoolTaskExecutor bean exists.
     */
    @Resource(name = "asyncPoolExecutor")
    private VisibleThreadPoolTaskExecutor asyncPoolExecutor;

    @Resource(name = "pipelinePoolExecutor")
    private VisibleThreadPoolTaskExecutor pipelinePoolExecutor;

    @Resource(name = "defaultScheduledExecutorService")
    private ScheduledExecutorService scheduledExecutorService;

    @Resource
    private AsyncTaskComponent asyncTaskComponent;

    @Test
    void configuredPoolsAreBeansAndListedWithLiveState(CapturedOutput output) throws Exception {
        ThreadPoolExecutor pool = asyncPoolExecutor.getThreadPoolExecutor();
        // The expected numbers come from the example application's pool settings: core 2, max 3,
        // 30 s keep-alive and a queue of 10, which is still empty here, so remainingCapacity
        // equals the full capacity.
        assertThat(pool.getCorePoolSize()).isEqualTo(2);
        assertThat(pool.getMaximumPoolSize()).isEqualTo(3);
        assertThat(pool.getKeepAliveTime(TimeUnit.SECONDS)).isEqualTo(30);
        assertThat(pool.getQueue().remainingCapacity()).isEqualTo(10);
        assertThat(pool.getRejectedExecutionHandler()).isInstanceOf(ThreadPoolExecutor.AbortPolicy.class);
        assertThat(pipelinePoolExecutor.getThreadPoolExecutor().getRejectedExecutionHandler())
                .isInstanceOf(ThreadPoolExecutor.CallerRunsPolicy.class);

        // started proves the task is on a worker before the endpoint is queried. release keeps it
        // there so activeCount reads 1, and it is counted down in finally so the worker is freed
        // even when an assertion fails.
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch started = new CountDownLatch(1);
        asyncPoolExecutor.execute(() -> {
            started.countDown();
            try {
                // The 10 s timeout bounds the wait if release is never counted down.
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the pool can see the interruption.
                Thread.currentThread().interrupt();
            }
        });
        try {
            assertThat(started.await(5, TimeUnit.SECONDS)).isTrue();
            // logPrint: the pool's state is logged as the task goes in
            assertThat(output).contains("线程池:asyncPoolExecutor,execute");
            // The listing is read while the held task runs, so it should show activeCount 1 for
            // asyncPoolExecutor, its AbortPolicy as ABORT_POLICY, and a capacity of 10.
            mockMvc.perform(get("/common/async"))
                    .andExpect(status().isOk())
                    .andExpect(jsonPath("$.data[*].poolBeanName", hasItems("pipelinePoolExecutor", "asyncPoolExecutor")))
                    .andExpect(jsonPath("$.data[?(@.poolBeanName == 'asyncPoolExecutor')].activeCount", hasItems(1)))
                    .andExpect(jsonPath("$.data[?(@.poolBeanName == 'asyncPoolExecutor')].poolPolicy", hasItems("ABORT_POLICY")))
                    .andExpect(jsonPath("$.data[?(@.poolBeanName == 'asyncPoolExecutor')].queueCapacity", hasItems(10)));
        } finally {
            release.countDown();
        }
    }

    @Test
    void delayScheduledPoolRunsTasksAndLogsTheirExceptions(CapturedOutput output) throws Exception {
        // A task delayed by 50 ms returns its thread name, which shows it ran on the default
        // schedule pool's prefixed threads.
        ScheduledFuture<String> ok = scheduledExecutorService.schedule(() -> Thread.currentThread().getName(), 50, TimeUnit.MILLISECONDS);
        assertThat(ok.get(5, TimeUnit.SECONDS)).startsWith("async-default-schedule-pool-");

        scheduledExecutorService.schedule(() -> {
            throw new IllegalStateException("async-test-scheduled-boom");
        }, 10, TimeUnit.MILLISECONDS);
        // Polls the captured output up to 50 times at 100 ms, about 5 s in all, because the
        // failure is logged on the pool thread after the task throws.
        for (int i = 0; i < 50 && !output.getOut().contains("async-test-scheduled-boom"); i++) {
            Thread.sleep(100);
        }
        // Nothing calls get on this future, so the exception can reach the log only through the
        // executor's own handling.
        assertThat(output.getOut()).contains("ERROR").contains("java.lang.IllegalStateException: async-test-scheduled-boom");
    }

    @Test
    void taskComponentSubmitsToNamedPoolAndCollects() {
        List<Supplier<String>> tasks = List.of(() -> Thread.currentThread().getName(), () -> "b");
        // Results keep task order: index 0 ran on a pool thread, and index 1 is the constant.
        List<Optional<CompletableFuture<String>>> futures = asyncTaskComponent.submitTask(tasks, "asyncPoolExecutor");
        List<String> results = asyncTaskComponent.collectOpResults(futures);
        assertThat(results).hasSize(2);
        assertThat(results.get(0)).startsWith("async-pool-");
        assertThat(results.get(1)).isEqualTo("b");

        // a failing task gives null, an unknown pool no future at all
        Supplier<String> failing = () -> {
            throw new IllegalStateException("async-test-task-boom");
        };
        assertThat(asyncTaskComponent.collectOpResult(asyncTaskComponent.submitTask(failing, "asyncPoolExecutor"))).isNull();
        assertThat(asyncTaskComponent.submitTask(() -> "x", "noSuchPoolExecutor")).isEmpty();

        // a future that failed elsewhere or was cancelled leaves null in its slot
        CompletableFuture<String> cancelled = new CompletableFuture<>();
        // The three futures keep their positions: completed, failed and cancelled give "a", null
        // and null in that order.
        asyncTaskComponent.cancelTask(cancelled);
        assertThat(asyncTaskComponent.collectResults(List.of(CompletableFuture.completedFuture("a"),
                CompletableFuture.<String>failedFuture(new IllegalStateException("async-test-collect-boom")), cancelled)))
                .containsExactly("a", null, null);
    }
}
