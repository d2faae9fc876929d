/*
 * Checks that an AllowableValues-annotated value is one of the configured strings or ints.
 */
package top.syrilia.io.treasure.webplus.validator.valid;

import cn.hutool.core.util.ArrayUtil;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import top.syrilia.io.treasure.webplus.core.validator.annotation.AllowableValues;

/**
 * <p>
 * 允许值校验器
 * </p>
 *
 */
public class AllowableValuesValidator implements ConstraintValidator<AllowableValues, Object> {
  private String [] strValues;

  private int[]  intValues;

  @Override
  public void initialize(AllowableValues allowablevalues) {
    this.strValues = allowablevalues.strValues();
    this.intValues = allowablevalues.intValues();
  }

  @Override
  public boolean isValid(Object o, ConstraintValidatorContext constraintValidatorContext) {
    // Null and any type other than String or Integer fail, for example a Long 2 even when 2 is
    // allowed.
    if (o instanceof  String){
      return ArrayUtil.contains(this.strValues, String.valueOf(o));
    }

    if (o instanceof Integer){
      // With intValues {1, 2}, Integer 2 passes and Integer 3 fails.
      return ArrayUtil.contains(this.intValues, Integer.parseInt(String.valueOf(o)));
    }


    return  false;
  }
}
