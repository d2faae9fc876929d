/*
 * Keeps named stopwatches for timing repeated runs of a task. Each task id maps to one Optimize,
 * which adds up the milliseconds between start() and stop() calls and counts the completed pairs.
 * Every static entry point goes through getOptimize, which creates the Optimize on the first use
 * of an id, so reading or stopping an unknown id registers a fresh zeroed entry. The map is shared
 * by all callers for the life of the class, and clear() drops every entry. A stop() with no
 * start() before it, or one that follows reset(), is logged and ignored.
 */
package top.syrilia.io.treasure.base.util.optimize;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 测试优化。用于优化程序方案选择。
 *
 * @see Optimize
 */
public final class OptimizeUtils {

    private static final Logger log               = LoggerFactory.getLogger(OptimizeUtils.class);
    /**
     * Maps each task id to its accumulator. Entries are added only by getOptimize and removed only
     * by clear().
     */
    private static final ConcurrentHashMap<String, Optimize> OPTIMIZES = new ConcurrentHashMap<>();
    private static final ReentrantLock LOCK = new ReentrantLock();

    public static void start(String taskId) {
        Optimize optimize = getOptimize(taskId);
        optimize.start();
    }

    public static void stop(String taskId) {
        Optimize optimize = getOptimize(taskId);
        optimize.stop();
    }

    public static Long getConsumeTime(String taskId) {
        Optimize optimize = getOptimize(taskId);
        return optimize.getConsumeTime();
    }

    public static Integer getCount(String taskId) {
        Optimize optimize = getOptimize(taskId);
        return optimize.getCount();
    }

    public static void clear(){
        OPTIMIZES.clear();
    }


    public static void reset(String taskId) {
        Optimize optimize = getOptimize(taskId);
        optimize.reset();
    }

    /**
     * Zeroes the totals before starting, so the next stop() records only this run's time, with
     * count 1.
     */
    public static void resetAndStart(String taskId) {
        Optimize optimize = getOptimize(taskId);
        optimize.reset();
        optimize.start();
    }

    public static void print(String taskId, Logger logger) {
        Optimize optimize = getOptimize(taskId);
        logger.info("---------------------------------------------------------------------------------------------------");
        logger.info("------任务名称：{}                                                ", taskId);
        logger.info("------耗   时：{}                                                ", optimize.getConsumeTime());
        logger.info("------执行次数：{}                                                ", optimize.getCount());
        logger.info("---------------------------------------------------------------------------------------------------\n");
    }

    /**
     * Prints one block for each task id registered so far, in the map's iteration order.
     */
    public static void print(Logger logger){
        for (String s : OPTIMIZES.keySet()) {
            print(s,logger);
        }
    }


    /**
     * The lock makes the check and the insert one atomic step, so two threads asking for the same
     * new id at once get the same Optimize instead of each putting its own.
     */
    private static Optimize getOptimize(String taskId){
        ReentrantLock lock = LOCK;
        lock.lock();
        try {
            if (OPTIMIZES.containsKey(taskId)) {
                return OPTIMIZES.get(taskId);
            }
            Optimize optimize = new Optimize();
            OPTIMIZES.put(taskId,optimize);
            return optimize;
        }finally {
            lock.unlock();
        }
    }

    private OptimizeUtils(){
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated" );
    }

    public static class Optimize{

        /**
         * Boxed so that null can mean "not started"; stop() relies on that value.
         */
        private Long startTime;
        private long consumeTime;
        private int  count;

        /**
         * 开始。记录开始时间
         */
        public void start() {
            startTime = System.currentTimeMillis();
        }

        /**
         * 结束。记录结束时间，并累加耗时
         */
        public void stop() {
            // startTime is null before the first start() and after reset().
            if (Objects.isNull(startTime)) {
                log.error("start() and stop() 必须成对出现");
                return;
            }
            // For example, a start at 1000 ms and a stop at 1250 ms add 250 to consumeTime and
            // raise count to 1; a later pair adds on top of those totals.
            long currentConsumeTime = System.currentTimeMillis() - startTime;
            consumeTime += currentConsumeTime;
            count++;
        }

        /**
         * 重置统计信息
         */
        public void reset(){
            count = 0;
            consumeTime = 0;
            startTime   = null;
        }

        public long getConsumeTime() {
            return consumeTime;
        }

        public int getCount() {
            return count;
        }
    }
}
