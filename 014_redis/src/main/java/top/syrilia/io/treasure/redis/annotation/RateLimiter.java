package top.syrilia.io.treasure.redis.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <h1>接口限流</h1>
 * <p>time 秒内最多访问 count 次</p>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RateLimiter {

    /**
     * 限流时间窗口(秒)
     */
    int time() default 60;

    /**
     * 窗口内允许的次数
     */
    int count() default 100;
}
