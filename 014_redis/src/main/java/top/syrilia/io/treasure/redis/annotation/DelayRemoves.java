package top.syrilia.io.treasure.redis.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <h1>延迟删除</h1>
 * <p>方法执行后，延迟 time 毫秒删除匹配 keyPattern 的缓存(延迟双删的第二次删除)</p>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DelayRemoves {

    /**
     * 延迟时间(毫秒)
     */
    long time() default 1000L;

    /**
     * 需要删除的缓存键通配符
     */
    String keyPattern();
}
