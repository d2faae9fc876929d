/*
 * Placed on the class rather than on a field because the rule compares two fields of the same
 * object. WhenRequiredValidator receives that object along with the three attribute strings below.
 */
package top.syrilia.io.treasure.webplus.core.validator.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

import top.syrilia.io.treasure.webplus.core.validator.valid.WhenRequiredValidator;

/**
 * <h1>条件字段等于条件值时, 校验字段必填</h1>
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Constraint(validatedBy = WhenRequiredValidator.class)
public @interface WhenRequired {

    String message() default "{treasure.webplus.valid.when.required.msg}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    // All three attributes are plain strings that default to empty, so each use must set them. The
    // names keep the filed/File spelling.
    String conditionFiledName() default "";

    String conditionFiledValue() default "";

    /**
     * 必填字段名(Hibernate Validator 不允许属性名以 valid 开头, 故不用 validaFileName)
     */
    String requiredFileName() default "";
}
