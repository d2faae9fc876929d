package top.syrilia.io.treasure.log.method.anotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import top.syrilia.io.treasure.log.method.callback.DefaultMeLogCallback;
import top.syrilia.io.treasure.log.method.callback.MeLogCallback;

/**
 * <p>方法抛出异常打印日志注解类</p>
 *
 * @className: ThrowingMeLog
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ThrowingMeLog {
    /**
     * 操作
     */
    String value() default "";

    /**
     * 回调处理类
     */
    Class<? extends MeLogCallback> callback() default DefaultMeLogCallback.class;
}
