/*
 * Bound to the Mobile annotation, but accepts the string only when Hutool's Validator.isChinese
 * does; no other check is made.
 */
package top.syrilia.io.treasure.webplus.validator.valid;

import cn.hutool.core.lang.Validator;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import top.syrilia.io.treasure.webplus.core.validator.annotation.Mobile;

/**
 * <p>
 * 是否是中文
 * </p>
 *
 */
public class ChineseValidator implements ConstraintValidator<Mobile, String> {
  @Override
  public boolean isValid(String value, ConstraintValidatorContext context) {
    return Validator.isChinese(value);
  }
}
