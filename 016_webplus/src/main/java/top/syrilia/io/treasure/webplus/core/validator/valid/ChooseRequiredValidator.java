package top.syrilia.io.treasure.webplus.core.validator.valid;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.text.CharSequenceUtil;

import java.util.Objects;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import top.syrilia.io.treasure.webplus.core.validator.annotation.ChooseRequired;

/**
 * @packageName top.syrilia.io.treasure.webplus.core.validator.valid
 * @className ChooseRequiredValidator
 * @description '多选其一' 注解校验实现器
 * 当传入的注解属性 >= 给1个以上参数传值时则通过校验
 */
public class ChooseRequiredValidator implements ConstraintValidator<ChooseRequired, Object> {
    /**
     * 作用范围属性字段数组
     */
    private String[] fieldNames;

    @Override
    public void initialize(ChooseRequired chooseRequired) {
        // 获取注解里面的属性值
        this.fieldNames = chooseRequired.filedNames();
    }

    /**
     * Passes as soon as one listed property is a non-blank string or another non-null value. Fails
     * only when every listed property is null or a blank string.
     */
    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        // 如果作用字段没有传递,或者是长度为空,则默认全部放行,不会进行数据缺失校验
        if (Objects.isNull(fieldNames) || fieldNames.length == 0) {
            // With no field names configured, every object passes.
            return true;
        }

        // 如果作用字段长度不为0 ,则进行条件字段遍历
        for (String fieldName : fieldNames) {
            // 如果遍历到的字段属性值不为空,则表示无需进行验证,直接验证通过
            Object filedValue = BeanUtil.getProperty(value, fieldName);
            if (filedValue instanceof String && CharSequenceUtil.isNotBlank(Convert.toStr(filedValue))) {
                return true;
            }
            // The first filled property ends the loop, so later fields are never read.
            if (!(filedValue instanceof String) && Objects.nonNull(filedValue)) {
                return true;
            }
        }

        // 如果代码在这里,说明所有作用字段的值都为 null 或空白字符串
        return false;
    }
}
