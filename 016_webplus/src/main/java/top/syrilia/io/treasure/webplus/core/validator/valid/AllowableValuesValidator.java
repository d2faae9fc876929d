package top.syrilia.io.treasure.webplus.core.validator.valid;

import cn.hutool.core.util.ArrayUtil;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import top.syrilia.io.treasure.webplus.core.validator.annotation.AllowableValues;

/**
 * @packageName top.syrilia.io.treasure.webplus.core.validator.valid
 * @className AllowableValuesValidator
 * @description 校验数据是否在指定的范围内
 * 1. 设计 String[] 和 int[] 两个数组来获取数据,因为不知道
 * 传入的是 int[] 还是 String[] 或者是其他类型
 */
public class AllowableValuesValidator implements ConstraintValidator<AllowableValues, Object> {
    /**
     * 获取 @AllowableValues 注解的字符串数组属性中的值
     */
    private String[] strValues;
    /**
     * 获取 @AllowableValues 注解的int数组属性中的值
     */
    private int[] intValues;

    /**
     * 初始化方法
     */
    @Override
    public void initialize(AllowableValues allowablevalues) {
        // 获取 @AllowableValues 注解的字符串数组属性中的值
        this.strValues = allowablevalues.strValues();
        // 获取 @AllowableValues 注解的int数组属性中的值
        this.intValues = allowablevalues.intValues();
    }

    /**
     * 字符串和整数分别在对应的允许值中查找,其他类型一律不通过
     */
    @Override
    public boolean isValid(Object o, ConstraintValidatorContext constraintValidatorContext) {
        // Only String and Integer values are checked. Null, Long, Short and every other type
        // always fail.
        if (o instanceof String) {
            // This is an exact, case-sensitive match against strValues.
            return ArrayUtil.contains(strValues, String.valueOf(o));
        } else if (o instanceof Integer) {
            // Integers are matched only against intValues, so "1" in strValues does not admit the
            // Integer 1.
            return ArrayUtil.contains(intValues, Integer.parseInt(String.valueOf(o)));
        } else {
            return false;
        }
    }
}
