/*
 * Runs Bean Validation on an object for the given groups and turns any constraint violations into
 * one IllegalParamException that carries their messages.
 */
package top.syrilia.io.treasure.webplus.validator;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.lang.Validator;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;

import top.syrilia.io.treasure.webplus.exception.IllegalParamException;

/**
 * <p>
 * 参数校验工具类
 * </p>
 */
public class ValidateUtils extends Validator {
  /**
   * 参数校验核心方法
   */
  public static <T> void valid(T obj, Class ... clz){
    // A new default factory is built on every call.
    javax.validation.Validator validatorFactory =  Validation.buildDefaultValidatorFactory().getValidator();
    // With no group classes passed, Bean Validation checks the Default group.
    final Set<ConstraintViolation<T>> errors = validatorFactory.validate(obj,clz);
    final List<String> errorMessages = errors.stream().map(ConstraintViolation::getMessage).collect(Collectors.toList());
    if(CollUtil.isNotEmpty(errorMessages)){
      // The message list is converted to a single string such as "[must not be null, size must be
      // between 1 and 10]", in the Set's iteration order.
      throw new IllegalParamException(Convert.toStr(errorMessages));
    }
  }

  private ValidateUtils(){}
}
