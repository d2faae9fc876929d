/*
 * Constraint for fields and parameters that restricts a value to listed strings or ints.
 * AllowableValuesValidator does the check, and the message key resolves through the web-plus
 * message source set up in ValidateConfig.
 */
package top.syrilia.io.treasure.webplus.core.validator.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

import top.syrilia.io.treasure.webplus.core.validator.valid.AllowableValuesValidator;

/**
 * <h1>允许的值</h1>
 */
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Constraint(validatedBy = AllowableValuesValidator.class)
public @interface AllowableValues {

    // The braces mark a message key, not literal text.
    String message() default "{treasure.webplus.valid.allowable.values.msg}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    String[] strValues() default {};

    int[] intValues() default {};
}
