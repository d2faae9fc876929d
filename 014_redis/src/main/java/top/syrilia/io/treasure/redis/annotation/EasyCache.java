package top.syrilia.io.treasure.redis.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <h1>简单缓存</h1>
 * <p>方法返回值按 keyParams 计算出的键缓存进 redis，有效期内再次调用直接返回缓存</p>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface EasyCache {

    /**
     * 组成缓存键的参数(SpEL，如 #vo.getId())
     */
    String[] keyParams() default {};

    /**
     * 缓存时间(秒)
     */
    long time() default 60;

    /**
     * 返回值类型
     */
    Class<?> returnType() default Object.class;
}
