/*
 * Checks a string with Hutool's Validator.isChinese and returns its answer. The class is declared
 * for the Mobile annotation type.
 */
package top.syrilia.io.treasure.webplus.core.validator.valid;

import cn.hutool.core.lang.Validator;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import top.syrilia.io.treasure.webplus.core.validator.annotation.Mobile;

/**
 * @packageName top.syrilia.io.treasure.webplus.core.validator.valid
 * @className ChineseValidator
 * @description 中文校验
 */
public class ChineseValidator implements ConstraintValidator<Mobile, String> {
    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        // The value goes to Hutool as is, with no null or blank check here.
        return Validator.isChinese(value);
    }
}
