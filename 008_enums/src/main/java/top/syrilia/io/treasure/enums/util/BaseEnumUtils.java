/*
 * Looks up an IBaseEnum constant by its code. For each enum class it lazily builds a map from each
 * constant's code, turned into a string, to the constant, and keeps that map in a shared
 * concurrent cache. The requested code is turned into a string the same way, so the Integer 1 and
 * the String "1" find the same constant.
 */
package top.syrilia.io.treasure.enums.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * <h1>枚举工具类</h1>
 * <p>{@code fastFrom} 与 {@link IBaseEnum#from(Class, Object)} 相同, 按枚举类缓存 code 到枚举常量的映射</p>
 */
public final class BaseEnumUtils {

    private static final Map<Class<?>, Map<String, IBaseEnum>> CACHE = new ConcurrentHashMap<>();

    /**
     * 根据 code 获取枚举, 无匹配时返回 null
     */
    @SuppressWarnings("unchecked")
    public static <E extends IBaseEnum> E fastFrom(Class<E> clazz, Object code) {
        // A class that is not an enum returns null at once and gets no cache entry.
        if (!clazz.isEnum()) {
            return null;
        }
        Map<String, IBaseEnum> codes = CACHE.computeIfAbsent(clazz, c -> {
            Map<String, IBaseEnum> map = new ConcurrentHashMap<>();
            for (E e : clazz.getEnumConstants()) {
                // putIfAbsent keeps the first declared constant when two constants give the same
                // code string.
                map.putIfAbsent(String.valueOf(e.getCode()), e);
            }
            return map;
        });
        return (E) codes.get(String.valueOf(code));
    }

    private BaseEnumUtils() {
    }
}
