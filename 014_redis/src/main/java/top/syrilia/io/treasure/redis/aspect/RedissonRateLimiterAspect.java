/*
 * Limits how often a method annotated with RedissonRateLimiter may run, using a Redisson rate
 * limiter stored under a key derived from the annotated method. The key may be narrowed by a SpEL
 * value and by the client IP, so each distinct suffix gets its own permit pool. A call that cannot
 * take a permit at once is rejected with an exception before the method runs.
 */
package top.syrilia.io.treasure.redis.aspect;

import cn.hutool.core.text.CharSequenceUtil;

import javax.annotation.Resource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.redisson.api.RRateLimiter;
import org.redisson.api.RateIntervalUnit;
import org.redisson.api.RateType;
import org.redisson.api.RedissonClient;

import top.syrilia.io.treasure.base.util.aspect.AspectUtils;
import top.syrilia.io.treasure.redis.annotation.RedissonRateLimiter;
import top.syrilia.io.treasure.redis.enums.LimitType;
import top.syrilia.io.treasure.webplus.exception.BaseRuntimeException;
import top.syrilia.io.treasure.webplus.util.servlet.ServletUtils;

import static top.syrilia.io.treasure.redis.constant.RedisConstant.L_P_S;
import static top.syrilia.io.treasure.redis.constant.RedisConstant.REDISSON_RATE_LIMIT_KEY;

/**
 * <h1>接口限流切面 redisson 版</h1>
 * <p>DEFAULT 全局限流，IP 按客户端IP限流，CLUSTER 按实例限流，key 不为空时按 SpEL 计算的值限流</p>
 */
@Aspect
public class RedissonRateLimiterAspect {

    @Resource
    private RedissonClient redissonClient;

    @Around("@annotation(limiter)")
    public Object around(ProceedingJoinPoint pjp, RedissonRateLimiter limiter) throws Throwable {
        MethodSignature signature = (MethodSignature) pjp.getSignature();
        String key = REDISSON_RATE_LIMIT_KEY + signature.getDeclaringType().getSimpleName() + ":" + signature.getName();
        if (CharSequenceUtil.isNotBlank(limiter.key())) {
            // Each distinct SpEL result, for example a user id, gets a separate limiter.
            key = key + ":" + AspectUtils.getValueByEL(pjp, String.class, limiter.key());
        }
        if (LimitType.IP == limiter.limitType()) {
            key = key + ":" + ServletUtils.getClientIP();
        }
        // PER_CLIENT gives each Redisson client its own allowance; DEFAULT and IP share one
        // allowance across all clients.
        RateType rateType = LimitType.CLUSTER == limiter.limitType() ? RateType.PER_CLIENT : RateType.OVERALL;
        RRateLimiter rateLimiter = redissonClient.getRateLimiter(key);
        // trySetRate stores a rate only when none exists under the key, so changing count or time
        // on the annotation does not alter a limiter already in Redis; with count = 10 and time =
        // 1 the key admits ten calls per second.
        rateLimiter.trySetRate(rateType, limiter.count(), limiter.time(), RateIntervalUnit.SECONDS);
        // tryAcquire takes one permit without waiting; the interval in seconds becomes the message
        // parameter.
        if (!rateLimiter.tryAcquire()) {
            throw new BaseRuntimeException(L_P_S, "redis.rate.limit.ex", new String[]{String.valueOf(limiter.time())});
        }
        return pjp.proceed();
    }
}
