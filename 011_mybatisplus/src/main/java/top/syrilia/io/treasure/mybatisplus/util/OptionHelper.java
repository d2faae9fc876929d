/*
 * Fetches dropdown options through the IOptionService bean that SpringUtil returns, giving an
 * empty list if that lookup yields null. The single-parameter overload wraps its argument in a
 * one-element list and delegates.
 */
package top.syrilia.io.treasure.mybatisplus.util;

import cn.hutool.extra.spring.SpringUtil;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import top.syrilia.io.treasure.mybatisplus.model.po.OpParam;
import top.syrilia.io.treasure.mybatisplus.model.po.Option;
import top.syrilia.io.treasure.mybatisplus.core.option.IOptionService;

/**
 * 下拉选项辅助类
 */
public class OptionHelper {
  /**
   * 获取指定参数的下拉选项
   * @param params 查询参数
   * @return 返回params对应下拉选项
   */
  public static List<Option> get(List<OpParam> params){
    final IOptionService optionService = SpringUtil.getBean(IOptionService.class);
    // An empty list rather than null lets callers iterate the result without a check.
    if (Objects.isNull(optionService)) {
      return Collections.emptyList();
    }
    return optionService.getOptions(params);
  }
  
  /**
   * 获取指定参数的下拉选项 重载
   * @param opParam 查询参数
   * @return 返回params对应下拉选项
   */
  public static List<Option> get(OpParam opParam){
    return get(Collections.singletonList(opParam));
  }
  
  private OptionHelper() {
  }
}
