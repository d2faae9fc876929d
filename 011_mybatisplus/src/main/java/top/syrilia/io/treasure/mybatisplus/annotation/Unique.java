/*
 * Bean Validation constraint for fields and parameters, checked at runtime by UniqueValidator
 * using the table and column given in tableName and columnName.
 */
package top.syrilia.io.treasure.mybatisplus.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

import top.syrilia.io.treasure.mybatisplus.support.validator.UniqueValidator;

/**
 * 唯一性校验
 *
 * @描述 值在表 tableName 的列 columnName 中不得已存在
 */
@Documented
@Constraint(validatedBy = UniqueValidator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface Unique {

    // The message is literal text, not a bundle key in braces, so it is shown exactly as written.
    String message() default "数据已存在";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    /**
     * 表名
     */
    String tableName();

    /**
     * 列名
     */
    String columnName();
}
