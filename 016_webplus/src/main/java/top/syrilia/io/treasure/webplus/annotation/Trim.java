/*
 * Retained at runtime so trimming code can read it by reflection from parameters and fields; the
 * default false keeps inner spaces.
 */
package top.syrilia.io.treasure.webplus.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <h1>去除字符串空格</h1>
 * <p>value 为 false 去除两端空格, 为 true 去除所有空格</p>
 */
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Trim {

    boolean value() default false;
}
