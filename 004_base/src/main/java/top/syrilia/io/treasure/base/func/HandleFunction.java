package top.syrilia.io.treasure.base.func;

import java.io.Serializable;

import top.syrilia.io.treasure.base.util.checker.Condition;

/**
 * 处理函数
 *
 */
@FunctionalInterface
public interface HandleFunction extends Serializable {
    /**
     * 处理
     * @param entity 实体
     * @param condition 条件
     * @return boolean
     */
    boolean apply(Object entity, Condition<?> condition);
}
