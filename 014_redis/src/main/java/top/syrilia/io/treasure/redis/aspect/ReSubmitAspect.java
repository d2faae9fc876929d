/*
 * Rejects a repeated call to any method annotated with ReSubmit. Before the method runs, it claims
 * a Redis key built from the declaring class, the method name and the client IP, with an expiry of
 * time seconds. It throws if the key already exists, so the call proceeds only when this request
 * created the key.
 */
package top.syrilia.io.treasure.redis.aspect;

import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

import top.syrilia.io.treasure.redis.annotation.ReSubmit;
import top.syrilia.io.treasure.redis.core.RedisServiceImpl;
import top.syrilia.io.treasure.webplus.exception.BaseRuntimeException;
import top.syrilia.io.treasure.webplus.util.servlet.ServletUtils;

import static top.syrilia.io.treasure.redis.constant.RedisConstant.L_P_S;
import static top.syrilia.io.treasure.redis.constant.RedisConstant.RE_SUBMIT_KEY;

/**
 * <h1>防重复提交切面</h1>
 * <p>键: 前缀 + 类名:方法名:客户端IP，time 秒内重复提交拒绝</p>
 */
@Aspect
public class ReSubmitAspect {

    @Resource
    private RedisServiceImpl redisServiceImpl;

    @Around("@annotation(reSubmit)")
    public Object around(ProceedingJoinPoint pjp, ReSubmit reSubmit) throws Throwable {
        MethodSignature signature = (MethodSignature) pjp.getSignature();
        String key = RE_SUBMIT_KEY + signature.getDeclaringType().getSimpleName() + ":" + signature.getName() + ":" + ServletUtils.getClientIP();
        // setIfAbsent is true only for the caller that created the key; with time = 5, a second
        // call from the same IP within five seconds fails here.
        if (!redisServiceImpl.setIfAbsent(key, "", reSubmit.time(), TimeUnit.SECONDS)) {
            throw new BaseRuntimeException(L_P_S, "redis.re.submit.ex", new String[]{reSubmit.message()});
        }
        try {
            return pjp.proceed();
        } finally {
            // Runs even when the method throws, so with isDeleteKey set the same client may retry
            // at once; otherwise the key lives until its expiry.
            if (reSubmit.isDeleteKey()) {
                redisServiceImpl.deleteObject(key);
            }
        }
    }
}
