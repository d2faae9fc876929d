package top.syrilia.io.treasure.caffeine.util;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import org.springframework.cache.Cache;
import org.springframework.cache.caffeine.CaffeineCache;

/**
 * 缓存工具类
 */
public class CacheHelper {
    /**
     * 本类的实例对象
     */
    private static final CacheHelper CACHEHELPER = new CacheHelper();

    /**
     * 单例模式私有化构造器
     */
    private CacheHelper() {

    }

    /**
     * 获取单例模式本类的实例
     *
     * @return 返回本类的实例对象
     */
    public static CacheHelper getInstance() {
        return CacheHelper.CACHEHELPER;
    }

    /**
     * 缓存转Map
     *
     * @param cache 缓存对象
     * @return 返回当前缓存Map
     */
    public <T> Map<String, T> cacheToMap(Cache cache) {
        Object obj = cache.getNativeCache();
        Map<String, Object> map = new HashMap<>(16);
        Field[] fields = obj.getClass().getDeclaredFields();
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                map.put(field.getName(), field.get(obj));
            }
        } catch (Exception e) {
            return Collections.emptyMap();
        }
        return (Map<String, T>) map.get("cache");
    }

    /**
     * 缓存并获取
     *
     * @param key         缓存KEY
     * @param keyPrefix   key前缀
     * @param keySuffix   key后缀
     * @param clazz       值类型
     * @param func        缓存未命中回调函数
     * @param caffeineCache 缓存
     * @param <K>         K
     * @param <V>         V
     * @return V V
     */
    public <K, V> V cacheAndGet(K key, String keyPrefix, String keySuffix, Class<V> clazz, Function<K, V> func, CaffeineCache caffeineCache) {
        if (Objects.isNull(key) || Objects.isNull(keyPrefix) || Objects.isNull(keySuffix) || Objects.isNull(clazz) || Objects.isNull(caffeineCache)) {
            if (Objects.isNull(func)) {
                return null;
            }
            return func.apply(key);
        }
        String cacheKey = CharSequenceUtil.format("{}_{}_{}", keyPrefix, key, keySuffix);
        V vCache = caffeineCache.get(cacheKey, clazz);
        if (Objects.nonNull(vCache)) {
            return vCache;
        }

        V v = func.apply(key);
        caffeineCache.put(cacheKey, v);
        return v;
    }


    /**
     * 缓存并获取
     *
     * @param keys        缓存KEY
     * @param keyPrefix   key前缀
     * @param keySuffix   key后缀
     * @param clazz       值类型
     * @param func        缓存未命中回调函数
     * @param caffeineCache 缓存
     * @param <K>         K
     * @param <V>         V
     * @return V List<V>
     */
    public <K, V> List<V> cachesAndGets(List<K> keys, String keyPrefix, String keySuffix, Class<V> clazz, Function<List<K>, Map<K, V>> func, CaffeineCache caffeineCache) {
        if (CollUtil.isEmpty(keys) || Objects.isNull(keyPrefix) || Objects.isNull(keySuffix) || Objects.isNull(clazz) || Objects.isNull(caffeineCache)) {
            if (Objects.isNull(func)) {
                return Collections.emptyList();
            }
            return new ArrayList<>(func.apply(keys).values());
        }

        // 已缓存数据集合
        List<V> cacheValues = new ArrayList<>(keys.size());
        // 未缓存key集合
        List<K> noCacheKeys = new LinkedList<>();

        for (K key : keys) {
            String cacheKey = buildCacheKey(key, keyPrefix, keySuffix);
            V vCache = caffeineCache.get(cacheKey, clazz);
            if (Objects.nonNull(vCache)) {
                cacheValues.add(vCache);
            } else {
                noCacheKeys.add(key);
            }
        }

        if (CollUtil.isEmpty(noCacheKeys)) {
            return cacheValues;
        }

        // 触发未命中回调函数
        Map<K, V> noCacheValues = func.apply(noCacheKeys);
        if (CollUtil.isEmpty(noCacheValues)) {
            return cacheValues;
        }

        // 数据放入已缓存集合
        noCacheValues.forEach((noCacheKey, value) -> {
            String noCacheCacheKey = buildCacheKey(noCacheKey, keyPrefix, keySuffix);
            caffeineCache.put(noCacheCacheKey, value);
            cacheValues.add(value);
        });

        return cacheValues;
    }

    /**
     * 构建缓存key
     *
     * @param key       字段
     * @param keyPrefix 前缀
     * @param keySuffix 后缀
     * @param <K>       字段类型
     * @return String
     */
    public <K> String buildCacheKey(K key, String keyPrefix, String keySuffix) {
        return CharSequenceUtil.format("{}_{}_{}", keyPrefix, key, keySuffix);
    }

}
