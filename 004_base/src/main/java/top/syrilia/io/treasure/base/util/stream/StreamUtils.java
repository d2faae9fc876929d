package top.syrilia.io.treasure.base.util.stream;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;

/**
 * <h1>集合流工具</h1>
 */
public class StreamUtils {

    /**
     * 按 key 去重, 保留首个
     */
    public static <T, K> List<T> distinct(List<T> list, Function<T, K> keyFn) {
        // LinkedHashMap keeps first-seen order, and putIfAbsent keeps the first element for each
        // key. For example, [a1, b1, a2] keyed by letter gives [a1, b1].
        LinkedHashMap<K, T> map = new LinkedHashMap<>();
        list.forEach(t -> map.putIfAbsent(keyFn.apply(t), t));
        return new ArrayList<>(map.values());
    }
}
