/*
 * Accepts a Numbers-annotated string only when Hutool's Validator.isNumber does; the result comes
 * entirely from that call.
 */
package top.syrilia.io.treasure.webplus.validator.valid;

import cn.hutool.core.lang.Validator;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import top.syrilia.io.treasure.webplus.core.validator.annotation.Numbers;

/**
 * <p>
 * 数字规则校验
 * </p>
 *
 */
public class NumbersValidator implements ConstraintValidator<Numbers, String> {
  @Override
  public boolean isValid(String value, ConstraintValidatorContext context) {
    return Validator.isNumber(value);
  }
}
