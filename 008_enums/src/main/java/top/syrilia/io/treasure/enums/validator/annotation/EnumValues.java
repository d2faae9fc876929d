/*
 * Declares a Bean Validation constraint for fields and parameters. EnumValuesValidator checks it
 * at runtime against the enum class named in enumClass.
 */
package top.syrilia.io.treasure.enums.validator.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;
import top.syrilia.io.treasure.enums.validator.valid.EnumValuesValidator;

/**
 * <h1>枚举值范围校验</h1>
 * <p>值须为 enumClass 的枚举或其 code; 消息模板的两个 {} 依次为枚举类名与可选 code</p>
 */
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Constraint(validatedBy = EnumValuesValidator.class)
public @interface EnumValues {

    // This element is required because it has no default.
    Class<? extends IBaseEnum> enumClass();

    // The default message is a key in braces, which Bean Validation looks up in a message bundle
    // instead of showing it literally.
    String message() default "{treasure.enums.valid.enum.values.msg}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
