package top.syrilia.io.treasure.webplus.core.validator.valid;

import cn.hutool.core.util.StrUtil;

import java.util.Arrays;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import top.syrilia.io.treasure.webplus.core.validator.annotation.BanValues;

/**
 * @packageName top.syrilia.io.treasure.webplus.core.validator.valid
 * @className BanValuesValidator
 * @description 校验数据中是否包含禁用的数据
 */
public class BanValuesValidator implements ConstraintValidator<BanValues, Object> {

    // 存放禁用的集合
    private String[] banValues;

    /**
     * 初始化方法
     * 获取 @BanValues 注解的禁用数据数组
     */
    @Override
    public void initialize(BanValues banValues) {
        // 指定禁用的词汇
        this.banValues = banValues.banValues();
    }

    /**
     * 执行校验
     */
    @Override
    public boolean isValid(Object o, ConstraintValidatorContext constraintValidatorContext) {
        // 指定的数据 和 禁止的数据进行比较,如果包含了指定的数据,就表示不合规
        // 因为不知道是什么类型的数据,所以统一转换成字符串
        return Arrays.stream(banValues).parallel().noneMatch(ban -> StrUtil.toString(o).contains(ban));
    }
}
