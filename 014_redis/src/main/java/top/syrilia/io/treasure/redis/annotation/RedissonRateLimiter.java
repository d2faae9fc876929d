package top.syrilia.io.treasure.redis.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import top.syrilia.io.treasure.redis.enums.LimitType;

/**
 * <h1>接口限流 redisson 版</h1>
 * <p>time 秒内最多访问 count 次</p>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RedissonRateLimiter {

    /**
     * 限流 key，支持 SpEL(如 #p1)，为空时按方法限流
     */
    String key() default "";

    /**
     * 限流时间(秒)
     */
    int time() default 60;

    /**
     * 时间内允许的次数
     */
    int count() default 100;

    /**
     * 限流类型
     */
    LimitType limitType() default LimitType.DEFAULT;
}
