/*
 * Rejects a value whose string form contains any configured banned value.
 */
package top.syrilia.io.treasure.webplus.validator.valid;

import cn.hutool.core.util.StrUtil;

import java.util.Arrays;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import top.syrilia.io.treasure.webplus.core.validator.annotation.BanValues;

/**
 * <p>
 * 禁填值校验
 * </p>
 *
 */
public class BanValuesValidator implements ConstraintValidator<BanValues, Object> {
  private String [] banValues;

  @Override
  public void initialize(BanValues banValues) {
    this.banValues = banValues.banValues();
  }

  @Override
  public boolean isValid(Object o, ConstraintValidatorContext constraintValidatorContext) {
    // The match is on substrings, so with banValues {"admin"} the value "superadmin" fails; an
    // empty ban list always passes.
    return Arrays.stream(this.banValues).parallel().noneMatch(ban -> StrUtil.toString(o).contains(ban));
  }
}
