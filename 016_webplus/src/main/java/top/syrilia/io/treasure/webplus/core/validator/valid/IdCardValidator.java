/*
 * Validates a string as a Chinese citizen ID number by passing it wholly to Hutool's
 * Validator.isCitizenId, for fields carrying the IdCard constraint.
 */
package top.syrilia.io.treasure.webplus.core.validator.valid;

import cn.hutool.core.lang.Validator;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import top.syrilia.io.treasure.webplus.core.validator.annotation.IdCard;

/**
 * @packageName top.syrilia.io.treasure.webplus.core.validator.valid
 * @className IdCardValidator
 * @description 身份证合规性校验文件
 */
public class IdCardValidator implements ConstraintValidator<IdCard, String> {
    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        // Null and blank values get no special handling here; the result is whatever Hutool
        // returns.
        return Validator.isCitizenId(value);
    }
}
