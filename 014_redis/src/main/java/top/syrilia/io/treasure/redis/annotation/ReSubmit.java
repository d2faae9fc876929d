package top.syrilia.io.treasure.redis.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <h1>防重复提交</h1>
 * <p>同一请求 time 秒内不能重复提交</p>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ReSubmit {

    /**
     * 重复提交时的提示
     */
    String message() default "请勿重复提交";

    /**
     * 方法执行完成后是否删除防重键
     */
    boolean isDeleteKey() default true;

    /**
     * 防重时间(秒)
     */
    long time() default 5;
}
