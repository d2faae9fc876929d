package top.syrilia.io.treasure.webplus.core.context;

import org.slf4j.MDC;

import top.syrilia.io.treasure.base.util.uuid.IdUtils;
import top.syrilia.io.treasure.webplus.constant.WebPlusConstant;

/**
 * trace-id上下文
 * 提供traceId的生成策略
 * traceId的获取【从MDC context获取】
 * MDC上下文获取请求级的临时信息,防止上下文传递混乱
 */
public class TraceIdContext {
    /**
     * 可被子线程继承的traceId
     */
    public static final ThreadLocal<String> CURRENT_TRANCE_ID = new InheritableThreadLocal<>();

    /**
     * get current request trace id
     *
     * @return 当前请求traceId
     */
    public static String getTraceId() {
        // Reads the MDC of the calling thread only. It returns null when setTraceId has not run on
        // that thread.
        return MDC.get(WebPlusConstant.TRACE_ID);
    }

    /**
     * set current request trace id
     *
     * @param traceId 当前请求traceId
     */
    public static void setTraceId(String traceId) {
        // Log patterns must use this same MDC key to print the id.
        MDC.put(WebPlusConstant.TRACE_ID, traceId);
    }

    /**
     * clear current request trace id
     */
    public static void clearTraceId() {
        // Removes the inheritable thread-local value and the MDC entry written by setTraceId.
        CURRENT_TRANCE_ID.remove();
        MDC.remove(WebPlusConstant.TRACE_ID);
    }

    /**
     * TraceId生成策略
     *
     * @return trace id
     */
    public static String generateTraceId() {
        return IdUtils.randomUUID();
    }

    /**
     * 不允许构造
     */
    private TraceIdContext() {}
}
