/*
 * Per-thread holder for the request log: the first get on a thread creates an empty ReLog, and
 * remove drops it so the next request on a pooled thread starts fresh.
 */
package top.syrilia.io.treasure.log.request.core;

import top.syrilia.io.treasure.log.request.model.ReLog;

public class ReLogContextHolder {

    private static final ThreadLocal<ReLog> RE_LOG_THREAD_LOCAL = ThreadLocal.withInitial(ReLog::new);

    /**
     * 获取当前线程的ReLog
     * @return ReLog
     */
    public static ReLog get() {
        return RE_LOG_THREAD_LOCAL.get();
    }

    /**
     * 删除当前线程的ReLog
     */
    public static void remove() {
        RE_LOG_THREAD_LOCAL.remove();
    }

    private ReLogContextHolder() {
    }
}
