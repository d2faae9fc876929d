/*
 * Backs the Numbers constraint by passing the string to Hutool's Validator.isNumber and returning
 * its result unchanged.
 */
package top.syrilia.io.treasure.webplus.core.validator.valid;

import cn.hutool.core.lang.Validator;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import top.syrilia.io.treasure.webplus.core.validator.annotation.Numbers;

/**
 * @packageName top.syrilia.io.treasure.webplus.core.validator.valid
 * @className NumbersValidator
 * @description 数字校验
 */
public class NumbersValidator implements ConstraintValidator<Numbers, String> {
    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        // Which number formats pass, and what happens on null, is decided entirely by Hutool.
        return Validator.isNumber(value);
    }
}
