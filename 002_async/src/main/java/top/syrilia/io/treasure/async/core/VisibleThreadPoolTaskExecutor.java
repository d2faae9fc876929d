/*
 * ThreadPoolTaskExecutor that can log the underlying pool's counters just before each execute and
 * each submit. The bean name given at construction labels those log lines. When logPrint is false,
 * every override simply delegates.
 */
package top.syrilia.io.treasure.async.core;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

import static top.syrilia.io.treasure.async.constant.AsyncConstant.AS_LOG_P_S;

/**
 * <h1>可视化线程池</h1>
 * <p>logPrint 为 true 时, 每次提交任务都打印线程池的当前状态</p>
 */
public class VisibleThreadPoolTaskExecutor extends ThreadPoolTaskExecutor {

    private static final Logger log = LoggerFactory.getLogger(VisibleThreadPoolTaskExecutor.class);

    /**
     * 线程池bean名称
     */
    private final String poolBeanName;

    /**
     * 是否打印线程池状态
     */
    private final boolean logPrint;

    public VisibleThreadPoolTaskExecutor(String poolBeanName, boolean logPrint) {
        this.poolBeanName = poolBeanName;
        this.logPrint = logPrint;
    }

    /**
     * Logging happens before the task is handed over, so the counts exclude the task being
     * submitted. On a fresh pool, the first call logs a task total of 0.
     */
    private void showThreadPoolInfo(String method) {
        if (!logPrint) {
            return;
        }
        // getThreadPoolExecutor requires the executor to be initialised first, so logging only
        // works after Spring has started it.
        ThreadPoolExecutor executor = getThreadPoolExecutor();
        // ThreadPoolExecutor reports task and completed counts as approximations. The queue size
        // is read at the moment of logging.
        log.info("{},线程池:{},{},任务总数:{},已完成数:{},活跃线程数:{},队列大小:{}", AS_LOG_P_S, poolBeanName, method,
                executor.getTaskCount(), executor.getCompletedTaskCount(), executor.getActiveCount(), executor.getQueue().size());
    }

    @Override
    public void execute(Runnable task) {
        showThreadPoolInfo("execute");
        super.execute(task);
    }

    @Override
    public Future<?> submit(Runnable task) {
        showThreadPoolInfo("submit");
        return super.submit(task);
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        showThreadPoolInfo("submit");
        return super.submit(task);
    }
}
