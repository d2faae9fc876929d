package top.syrilia.io.treasure.webplus.validator.valid;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.text.CharSequenceUtil;

import java.util.Objects;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import top.syrilia.io.treasure.webplus.core.validator.annotation.ChooseRequired;

/**
 * <p>
 * 选 N 必须要写
 * </p>
 *
 */
public class ChooseRequiredValidator implements ConstraintValidator<ChooseRequired, Object> {
    private  String[] fieldNames;

    @Override
    public void initialize(ChooseRequired chooseRequired) {
        this.fieldNames = chooseRequired.filedNames();
    }

    /**
     * Passes as soon as one listed property is a non-blank string or another non-null value. With
     * no field names configured it always passes.
     */
    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        // 如果没有提供字段的话
        if (Objects.isNull(this.fieldNames) || this.fieldNames.length == 0){
            return true;
        }

        for (String fieldName : this.fieldNames) {
            Object filedValue = BeanUtil.getProperty(value, fieldName);

            // 如果是字符串的话, 判断是否是空
            if (filedValue instanceof String && CharSequenceUtil.isNotBlank(Convert.toStr(filedValue))){
                return true;
            }

            // 如果不是字符 判断是否是空
            if (!(filedValue instanceof String) && Objects.nonNull(filedValue)){
                return true;
            }
        }

        // Every listed property was null or a blank string.
        return false;
    }
}
