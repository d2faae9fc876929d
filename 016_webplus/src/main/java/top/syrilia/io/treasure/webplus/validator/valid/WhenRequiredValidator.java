/*
 * Class-level validator: when the condition property's string form equals the configured value,
 * the required property must be non-null.
 */
package top.syrilia.io.treasure.webplus.validator.valid;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.text.CharSequenceUtil;

import java.util.Objects;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import top.syrilia.io.treasure.webplus.core.validator.annotation.WhenRequired;

/**
 * 条件不为空校验器
 */
public class WhenRequiredValidator implements ConstraintValidator<WhenRequired, Object> {
  private String conditionFiledName;
  private String conditionFiledValue;
  private String validaFileName;

  @Override
  public void initialize(WhenRequired whenRequired) {
    this.conditionFiledName = whenRequired.conditionFiledName();
    this.conditionFiledValue = whenRequired.conditionFiledValue();
    this.validaFileName = whenRequired.requiredFileName();
  }

  @Override
  public boolean isValid(Object value, ConstraintValidatorContext context) {
    // Without a configured condition name or value the rule is off and every object passes.
    if (CharSequenceUtil.isBlank(this.conditionFiledName) || CharSequenceUtil.isBlank(this.conditionFiledValue)) {
      return true;
    }

    Object actualValue = BeanUtil.getProperty(value, this.conditionFiledName);

    // Comparison is by string form: with condition value "1", an Integer property 1 gives "1" and
    // triggers the check, while null never does.
    if (!Objects.isNull(actualValue) && this.conditionFiledValue.equals(Convert.toStr(actualValue))) {

      if (CharSequenceUtil.isBlank(this.validaFileName)){
        return true;
      }

      Object validaFileValue = BeanUtil.getProperty(value, this.validaFileName);

      // Only null fails; an empty string passes.
      return Objects.nonNull(validaFileValue);
    }

    // Objects that do not meet the condition are not checked further.
    return true;
  }
}
