/*
 * Implements a conditional required check on a whole bean. When the property named by
 * conditionFiledName, read by BeanUtil.getProperty and turned into a string, equals
 * conditionFiledValue, the property named by requiredFileName must be non-null. initialize copies
 * the three names from the annotation, and isValid passes in every other case.
 */
package top.syrilia.io.treasure.webplus.core.validator.valid;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.text.CharSequenceUtil;

import java.util.Objects;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import top.syrilia.io.treasure.webplus.core.validator.annotation.WhenRequired;

/**
 * @packageName top.syrilia.io.treasure.webplus.core.validator.valid
 * @className WhenRequiredValidator
 * @description 条件校验实现器
 * @content 1. 条件必须不为空且长度不为0,如果为空,则不校验,直接放行
 * 2. 如果两个条件比对不成功, 放行
 * 3. 基于条件成功的情况下判断校验字段是否为空
 * 4. 如果不存在校验字段默认放行
 */
public class WhenRequiredValidator implements ConstraintValidator<WhenRequired, Object> {
    /**
     * 条件属性字段名
     */
    private String conditionFiledName;

    /**
     * 条件属性值
     */
    private String conditionFiledValue;

    /**
     * 需要校验的属性字段名
     */
    private String validaFileName;

    @Override
    public void initialize(WhenRequired whenRequired) {
        this.conditionFiledName = whenRequired.conditionFiledName();
        this.conditionFiledValue = whenRequired.conditionFiledValue();
        this.validaFileName = whenRequired.requiredFileName();
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        // 不能忽略条件字段 长度不能为0
        if (CharSequenceUtil.isBlank(this.conditionFiledName)
                || CharSequenceUtil.isBlank(this.conditionFiledValue)) {
            // A blank condition name or value turns the whole check off.
            return true;
        }
        // 获取必要条件字段值
        Object actualValue = BeanUtil.getProperty(value, this.conditionFiledName);

        // Example: with a condition value of "1", an Integer 1 converts to "1" and matches, while
        // null or 2 passes at once.
        if (Objects.isNull(actualValue) || !this.conditionFiledValue.equals(Convert.toStr(actualValue))) {
            return true;
        }

        // 如果条件字段满足了要求 且 校验字段名为空, 则不校验
        if (CharSequenceUtil.isBlank(this.validaFileName)) {
            return true;
        }

        // 条件字段满足了要求 且 校验字段名不为空 对校验字段进行判断
        Object validaFileValue = BeanUtil.getProperty(value, this.validaFileName);
        // Only null fails here; an empty string counts as present.
        return Objects.nonNull(validaFileValue);
    }
}
