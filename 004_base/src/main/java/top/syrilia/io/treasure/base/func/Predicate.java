package top.syrilia.io.treasure.base.func;

/**
 * 断言
 *
 * @param <T> 输入参数类型
 */
@FunctionalInterface
public interface Predicate<T> {

    /**
     * 断言
     *
     * @param input 输入参数
     * @return 断言结果
     */
    boolean apply(T input);
}
