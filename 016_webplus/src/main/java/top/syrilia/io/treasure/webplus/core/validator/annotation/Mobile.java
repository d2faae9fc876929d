/*
 * Field or parameter constraint checked by ChineseValidator, the class named in its Constraint
 * annotation. Its default message key is resolved through the web-plus message source that
 * ValidateConfig installs.
 */
package top.syrilia.io.treasure.webplus.core.validator.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

import top.syrilia.io.treasure.webplus.core.validator.valid.ChineseValidator;

/**
 * <h1>中文字符</h1>
 */
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Constraint(validatedBy = ChineseValidator.class)
public @interface Mobile {

    String message() default "{treasure.webplus.valid.mobile.msg}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
