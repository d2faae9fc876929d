package top.syrilia.io.treasure.base.func;

import java.io.Serializable;

/**
 * 可串行化的函数
 *
 * @param <T> 参数
 * @param <R> 结果
 */
@FunctionalInterface
public interface SFunction<T, R> extends Serializable {

    /**
     * 函数
     *
     * @param t 输入参数
     * @return 结果
     */
    R apply(T t);
}
