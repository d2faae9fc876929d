/*
 * Fixed-window rate limiter run before methods annotated with RateLimiter. It keeps one Redis
 * counter per class simple name and method name, shared by every caller, and increments it on each
 * call. The first increment sets the key's expiry to time seconds. Once the counter passes count,
 * the call is rejected with the remaining seconds as the message argument.
 */
package top.syrilia.io.treasure.redis.aspect;

import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.data.redis.core.RedisTemplate;

import top.syrilia.io.treasure.redis.annotation.RateLimiter;
import top.syrilia.io.treasure.webplus.exception.BaseRuntimeException;

import static top.syrilia.io.treasure.redis.constant.RedisConstant.L_P_S;
import static top.syrilia.io.treasure.redis.constant.RedisConstant.RATE_LIMIT_KEY;

/**
 * <h1>接口限流切面</h1>
 * <p>固定时间窗口计数，窗口内超过 count 次拒绝访问</p>
 */
@Aspect
public class RateLimiterAspect {

    @Resource
    private RedisTemplate<Object, Object> redisTemplate;

    @Before("@annotation(rateLimiter)")
    public void before(JoinPoint point, RateLimiter rateLimiter) {
        MethodSignature signature = (MethodSignature) point.getSignature();
        String key = RATE_LIMIT_KEY + signature.getDeclaringType().getSimpleName() + ":" + signature.getName();
        Long count = redisTemplate.opsForValue().increment(key);
        // Only the first increment sets the expiry, so the window starts at the first call and the
        // counter starts again once the key expires. With count 100 and time 60, calls 1 to 100
        // pass and call 101 inside those 60 seconds throws.
        if (count != null && count == 1) {
            redisTemplate.expire(key, rateLimiter.time(), TimeUnit.SECONDS);
        }
        // A null increment result is also rejected. getExpire gives the seconds left in the
        // window, which the message key receives as its argument.
        if (count == null || count > rateLimiter.count()) {
            throw new BaseRuntimeException(L_P_S, "redis.rate.limit.ex", new String[]{String.valueOf(redisTemplate.getExpire(key, TimeUnit.SECONDS))});
        }
    }
}
