package top.syrilia.io.treasure.log.method.anotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import top.syrilia.io.treasure.log.method.callback.DefaultMeLogCallback;
import top.syrilia.io.treasure.log.method.callback.MeLogCallback;
import top.syrilia.io.treasure.log.method.enums.CodePositionLevel;
import top.syrilia.io.treasure.log.method.enums.LogLevel;
import top.syrilia.io.treasure.log.method.format.DefaultMeParamLogFormatter;
import top.syrilia.io.treasure.log.method.format.MeParamLogFormatter;

/**
 * <p>方法参数打印日志注解类</p>
 *
 * @className: ParamMeLog
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ParamMeLog {
    /**
     * 操作
     */
    String value() default "";

    /**
     * 日志级别
     */
    LogLevel level() default LogLevel.UNKNOWN;

    /**
     * 日志位置级别
     */
    CodePositionLevel position() default CodePositionLevel.UNKNOWN;

    /**
     * 过滤的参数
     */
    String[] paramFilter() default {};

    /**
     * 参数格式化类
     */
    Class<? extends MeParamLogFormatter> formatter() default DefaultMeParamLogFormatter.class;


    /**
     * 回调处理类
     */
    Class<? extends MeLogCallback> callback() default DefaultMeLogCallback.class;
}
