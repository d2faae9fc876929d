package top.syrilia.io.treasure.base.core.func;

import java.io.Serializable;

/**
 * <h2>可序列化Function</h2>
 * <p>
 * 可以用于把 getx 直接交给外部链式调用
 *
 * @param <T> 输入类型
 * @param <R> 返回类型
 */
@FunctionalInterface
public interface SFunction<T, R> extends Serializable {

    /**
     * <h2>获取数据</h2>
     *
     * @param source 输入对象
     * @return 获取到的数据
     */
    R apply(T source);

}
