/*
 * Adapts a function that may throw checked exceptions into a java.util.function.Function, for use
 * in lambdas and streams. The wrapper logs any Exception's message and returns null, so callers
 * see null for every failed input.
 */
package top.syrilia.io.treasure.base.util.func;

import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 利用{@link Function}与{@link ExFunction}处理lambda中的异常
 *
 */
public final class LaExUtils {
    private static final Logger log = LoggerFactory.getLogger(LaExUtils.class);

    public static <T, R> Function<T, R> wrap(final ExFunction<T, R> exceptionFunction) {
        return t -> {
            try {
                return exceptionFunction.apply(t);
            } catch (final Exception e) {
                log.error("{},lambda表达式执行发生异常，消息：{}", "[base]基础场景启动器", e.getMessage());
                return null;
            }
        };
    }

    private LaExUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
