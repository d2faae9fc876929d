/*
 * Logs a task failure from a thread pool's afterExecute hook, including a failure stored inside a
 * completed Future.
 */
package top.syrilia.io.treasure.base.util.thread;

import cn.hutool.core.thread.ThreadUtil;

import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <h1>线程工具</h1>
 */
public class ThreadUtils extends ThreadUtil {

    private static final Logger log = LoggerFactory.getLogger(ThreadUtils.class);

    /**
     * <h2>打印线程池任务的异常</h2>
     * <p>用于 {@code afterExecute}: 提交的 {@link Future} 任务把异常包在结果里, 此处取出</p>
     */
    public static void printException(Runnable r, Throwable t) {
        // The Future is inspected only when no throwable was passed in. A Future that is not yet
        // done is not waited on.
        if (Objects.isNull(t) && r instanceof Future<?>) {
            Future<?> future = (Future<?>) r;
            try {
                if (future.isDone()) {
                    future.get();
                }
            } catch (CancellationException ce) {
                // A cancelled task is logged as its CancellationException. An ExecutionException
                // is unwrapped so the task's own exception is what gets logged.
                t = ce;
            } catch (ExecutionException ee) {
                t = ee.getCause();
            } catch (InterruptedException ie) {
                // Restores the interrupt flag. Nothing is logged in this case.
                Thread.currentThread().interrupt();
            }
        }
        if (Objects.nonNull(t)) {
            log.error(t.getMessage(), t);
        }
    }
}
