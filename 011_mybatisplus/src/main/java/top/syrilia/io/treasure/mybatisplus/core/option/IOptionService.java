/*
 * Declares a service that turns an ordered list of per-level query parameters into a nested option
 * tree, with a cache keyed by those parameters.
 */
package top.syrilia.io.treasure.mybatisplus.core.option;

import java.util.List;

import top.syrilia.io.treasure.mybatisplus.model.po.OpParam;
import top.syrilia.io.treasure.mybatisplus.model.po.Option;

/**
 * 级联查询选项组件
 **/
public interface IOptionService {

    List<Option> getOptions(List<OpParam> opParams);

    void cleanCache();

    void cleanCache(String cacheKey);

    String buildCacheKey(List<OpParam> opParams);
}
