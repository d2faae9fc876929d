package top.syrilia.io.treasure.base.util.func;

/**
 * 允许抛出异常的 {@link java.util.function.Function}
 *
 */
@FunctionalInterface
public interface ExFunction<T, R> {
    /**
     * 可抛出异常的{@link java.util.function.Function#apply(Object)}
     *
     * @param t T
     * @return R
     * @throws Exception if any
     */
    R apply(T t) throws Exception;
}
