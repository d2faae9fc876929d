/*
 * Constraint for fields and parameters that lists values the input must not contain, checked by
 * BanValuesValidator. Its default message is a key resolved through the web-plus message source.
 */
package top.syrilia.io.treasure.webplus.core.validator.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

import top.syrilia.io.treasure.webplus.core.validator.valid.BanValuesValidator;

/**
 * <h1>禁止包含的值</h1>
 */
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Constraint(validatedBy = BanValuesValidator.class)
public @interface BanValues {

    String message() default "{treasure.webplus.valid.ban.values.msg}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    // Empty by default, so an annotation without banValues lists nothing.
    String[] banValues() default {};
}
