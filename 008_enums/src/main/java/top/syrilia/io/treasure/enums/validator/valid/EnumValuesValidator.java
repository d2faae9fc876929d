/*
 * Checks that a bound value belongs to the enum type named on its EnumValues annotation; on
 * failure it replaces the default violation with a localized message that lists that type and its
 * allowed values.
 */
package top.syrilia.io.treasure.enums.validator.valid;

import cn.hutool.core.util.StrUtil;

import java.util.Objects;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;
import top.syrilia.io.treasure.enums.util.BaseEnumUtils;
import top.syrilia.io.treasure.enums.validator.annotation.EnumValues;
import top.syrilia.io.treasure.webplus.util.message.MessageUtils;

/**
 * <p>
 * 枚举值范围校验
 * </p>
 */
public class EnumValuesValidator implements ConstraintValidator<EnumValues, Object> {

    private Class<? extends IBaseEnum> enumClass;
    /**
     * The annotation is kept whole so the failure path can read both its message key and its enum
     * class.
     */
    private EnumValues enumValues;

    @Override
    public void initialize(EnumValues constraintAnnotation) {
        this.enumClass = constraintAnnotation.enumClass();
        this.enumValues = constraintAnnotation;
    }


    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        IBaseEnum baseEnum = BaseEnumUtils.fastFrom(enumClass, value);
        // A value that is already an IBaseEnum instance passes whatever the lookup returns; any
        // other value passes only when it resolves to a constant of enumClass.
        boolean isValid = value instanceof IBaseEnum || Objects.nonNull(baseEnum);

        if (!isValid) {
            // The braces are stripped so that a template such as {enum.invalid} becomes the plain
            // key enum.invalid for the message lookup.
            String messageKey = enumValues.message().replace("{", "").replace("}", "");
            String interTemp = MessageUtils.message(messageKey);
            //用户禁用默认的错误提示，来自定义语句
            context.disableDefaultConstraintViolation();
            // 填充错误模板信息
            context.buildConstraintViolationWithTemplate(StrUtil.format(interTemp, enumValues.enumClass().getName(), IBaseEnum.chooseValues(enumClass)))
                    .addConstraintViolation();
        }

        return isValid;
    }

}
