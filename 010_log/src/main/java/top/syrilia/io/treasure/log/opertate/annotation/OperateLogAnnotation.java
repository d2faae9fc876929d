package top.syrilia.io.treasure.log.opertate.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import top.syrilia.io.treasure.log.opertate.enums.OperateType;
import top.syrilia.io.treasure.log.opertate.enums.Source;

/**
 * 操作日志注解
 */
@Target({ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface OperateLogAnnotation {
    /**
     * 功能
     */
    String module() default "";

    /**
     * 描述
     */
    String desc() default "";

    /**
     * 操作类型
     */
    OperateType operatorType() default OperateType.OTHER;

    /**
     * 操作来源
     */
    Source source() default Source.OTHER;

    /**
     * 是否保存请求的参数
     */
    boolean isSaveRequestData() default true;

    /**
     * 是否保存响应的参数
     */
    boolean isSaveResponseData() default true;

    /**
     * 排除指定的请求参数
     */
    String[] excludeParamNames() default {};
}
