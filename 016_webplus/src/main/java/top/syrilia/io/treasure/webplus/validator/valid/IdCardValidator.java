/*
 * Accepts an IdCard-annotated string only when Hutool's Validator.isCitizenId does; the result
 * comes entirely from that call.
 */
package top.syrilia.io.treasure.webplus.validator.valid;

import cn.hutool.core.lang.Validator;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import top.syrilia.io.treasure.webplus.core.validator.annotation.IdCard;

/**
 * <p>
 * 身份证号
 * </p>
 *
 */
public class IdCardValidator implements ConstraintValidator<IdCard, String> {
  @Override
  public boolean isValid(String value, ConstraintValidatorContext context) {
    return Validator.isCitizenId(value);
  }
}
