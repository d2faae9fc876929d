/*
 * Runs Bean Validation on an object for the given groups and turns any violations into an
 * IllegalParamException whose message carries all violation messages. A valid object returns
 * normally. With no groups given, the validator checks the Default group.
 */
package top.syrilia.io.treasure.webplus.core.validator;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.lang.Validator;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;

import top.syrilia.io.treasure.webplus.constant.WebPlusConstant;
import top.syrilia.io.treasure.webplus.exception.IllegalParamException;

/**
 * @packageName top.syrilia.io.treasure.webplus.core.validator
 * @className ValidateUtils
 * @description 基于 hibernate 的参数校验工具类
 */
public class ValidateUtils extends Validator {

    /**
     * hibernate 校验器对参数进行校验
     *
     * @param t      需要校验的参数
     * @param groups 校验分组
     * @param <T>    泛型
     */
    public static <T> void valid(T t, Class... groups) {
        // A fresh default validator factory is built on every call, so no validator state is
        // shared between calls.
        javax.validation.Validator v = Validation.buildDefaultValidatorFactory().getValidator();
        Set<ConstraintViolation<T>> errors = v.validate(t, groups);
        // Only the messages are kept, without property paths, and since the violations come from a
        // Set their order is not fixed.
        List<String> errorMessages = errors.stream().map(ConstraintViolation::getMessage).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(errorMessages)) {
            // Convert.toStr renders the whole list as one string, e.g. two messages become a
            // single bracketed, comma-separated text.
            throw new IllegalParamException(WebPlusConstant.WEB_LOG_P_S, Convert.toStr(errorMessages));
        }
    }

    /**
     * 私有化构造器
     */
    private ValidateUtils() {
    }
}
