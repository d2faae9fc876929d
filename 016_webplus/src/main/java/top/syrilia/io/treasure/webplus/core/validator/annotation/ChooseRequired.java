/*
 * Class-level constraint naming several fields, at least one of which must be filled in. It
 * targets the type so that ChooseRequiredValidator receives the whole object, since the rule spans
 * several fields.
 */
package top.syrilia.io.treasure.webplus.core.validator.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

import top.syrilia.io.treasure.webplus.core.validator.valid.ChooseRequiredValidator;

/**
 * <h1>多个字段至少填写一个</h1>
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Constraint(validatedBy = ChooseRequiredValidator.class)
public @interface ChooseRequired {

    String message() default "{treasure.webplus.valid.choose.required.msg}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    // Holds field names as declared on the annotated class. The attribute is spelled filedNames
    // and must be written that way.
    String[] filedNames() default {};
}
