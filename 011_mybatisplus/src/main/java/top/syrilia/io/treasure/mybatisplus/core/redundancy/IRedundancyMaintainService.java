/*
 * Lets a service expose an update wrapper for its entity so that one shared routine can write a
 * changed value into a redundant column. Rows whose condition field equals the given value get the
 * update field set. The event listener picks implementations by the wrapper's entity class and
 * calls maintain on them.
 */
package top.syrilia.io.treasure.mybatisplus.core.redundancy;

import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.conditions.update.LambdaUpdateChainWrapper;

/**
 * 数据冗余维护组件
 * <p>
 * 为冗余数据的维护提供统一的规范，统一维护逻辑
 * <p>
 * 当原始表数据需要新增或更新时，发布一条数据冗余事件，其监听器将会解析当前事件相关的冗余
 **/
public interface IRedundancyMaintainService<T> {

    LambdaUpdateChainWrapper<T> getLambdaUpdate();

    /**
     * 根据传递的参数，使用当前Service的LambdaUpdate执行冗余字段的维护
     *
     * @param conditionFieldFunc 冗余表字段为查询条件字段
     * @param conditionVal       查询条件字段值
     * @param updateFieldFunc    冗余表待维护字段
     * @param updateVal          冗余表待维护字段值
     * @return 是否更新成功
     */
    default boolean maintain(SFunction<T, String> conditionFieldFunc,
                             Object conditionVal,
                             SFunction<T, String> updateFieldFunc,
                             Object updateVal) {
        // The eq and set conditions are added to whatever wrapper is returned here, so it must be
        // a fresh one for each call. update() then runs against every matching row.
        LambdaUpdateChainWrapper<T> lambdaUpdate = getLambdaUpdate();
        return lambdaUpdate.eq(conditionFieldFunc, conditionVal)
                .set(updateFieldFunc, updateVal)
                .update();
    }


}
