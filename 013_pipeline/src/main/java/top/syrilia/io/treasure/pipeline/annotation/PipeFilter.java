package top.syrilia.io.treasure.pipeline.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import top.syrilia.io.treasure.pipeline.enums.PipelineFilterExePoint;

/**
 * 管道过滤器注解
 */
@Target({ElementType.TYPE})
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface PipeFilter {
    /**
     * 需要注入的Bean Name
     */
    String beanName() default "";
    /**
     * 过滤器执行点，默认全执行
     */
    PipelineFilterExePoint exePoint() default PipelineFilterExePoint.ALL;
}
