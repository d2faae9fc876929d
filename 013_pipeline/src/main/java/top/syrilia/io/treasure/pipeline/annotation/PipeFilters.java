package top.syrilia.io.treasure.pipeline.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 管道过滤器组
 */
@Target({ElementType.TYPE})
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface PipeFilters {
    /**
     * 过滤器组
     */
    PipeFilter[] filters();
}
