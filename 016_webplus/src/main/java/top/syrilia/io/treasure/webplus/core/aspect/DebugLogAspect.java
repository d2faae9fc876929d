/*
 * Around advice for methods annotated with DebugLog. It logs the short signature and the
 * JSON-serialised arguments before the call, then the JSON result and the elapsed milliseconds
 * after it. An exception from the method propagates without the second log line, which is reached
 * only on normal return.
 */
package top.syrilia.io.treasure.webplus.core.aspect;

import cn.hutool.json.JSONUtil;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.syrilia.io.treasure.webplus.constant.WebPlusConstant;

/**
 * <h1>方法debug日志切面</h1>
 * <p>记录 {@code @DebugLog} 方法的入参、返回值与耗时</p>
 */
@Aspect
public class DebugLogAspect {
    private static final Logger log = LoggerFactory.getLogger(DebugLogAspect.class);

    @Around("@annotation(top.syrilia.io.treasure.webplus.annotation.DebugLog)")
    public Object around(ProceedingJoinPoint point) throws Throwable {
        // The start time is taken before the arguments are serialised, so the reported duration
        // includes the JSON conversion and the first log write.
        long start = System.currentTimeMillis();
        String method = point.getSignature().toShortString();
        log.info("{},{},方法[{}],入参[{}]", WebPlusConstant.WEB_LOG_P_S, WebPlusConstant.WEB_LOG_P_DLA, method, JSONUtil.toJsonStr(point.getArgs()));
        Object result = point.proceed();
        log.info("{},{},方法[{}],返回值[{}],耗时[{}ms]", WebPlusConstant.WEB_LOG_P_S, WebPlusConstant.WEB_LOG_P_DLA, method,
                JSONUtil.toJsonStr(result), System.currentTimeMillis() - start);
        return result;
    }
}
