/*
 * Single-method test on a value that returns true when it matches.
 */
package top.syrilia.io.treasure.base.core.func;

@FunctionalInterface
public interface Predicate<T> {

    /**
     * <h2>判断是否满足条件</h2>
     *
     */
    boolean apply(T t);

}
