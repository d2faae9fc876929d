/*
 * Implements the shared cache service on top of the single default cache, so every key expires one
 * minute after its last write, under a Long.MAX_VALUE size limit. A map value is stored whole
 * under one key. The methods that read, change and rewrite an entry are synchronized on this
 * instance.
 */
package top.syrilia.io.treasure.caffeine.core;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.ObjectUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.base.core.cache.ICacheService;
import top.syrilia.io.treasure.caffeine.constant.CaffeineConstant;

@Component("caffeineCacheServiceImpl")
public class CaffeineCacheServiceImpl implements ICacheService {
    @Resource(name = CaffeineConstant.DEF_CACHE_BEN_NAME)
    private VisualCaffeineCache defaultVisualCaffeineCache;
    @Override
    public <T, V> void setCacheObject(T key, V val) {
        defaultVisualCaffeineCache.put(key, val);
    }

    @Override
    public <T, V> V getCacheObject(T key) {
        // Spring's typed get returns null for an absent key; the cast to V is unchecked, so a
        // wrong target type fails only where the caller uses the value.
        return (V) defaultVisualCaffeineCache.get(key, Object.class);
    }

    @Override
    public <T> void setCacheMap(String key, Map<String, T> dataMap) {
        defaultVisualCaffeineCache.put(key, dataMap);
    }

    @Override
    public <T> void setCacheMap(Map<String, T> dataMap) {
        if (CollUtil.isEmpty(dataMap)) {
            return;
        }
        // Each entry becomes its own top-level key, unlike the two-argument form that stores the
        // whole map under one key.
        dataMap.forEach((k, v) -> {
            defaultVisualCaffeineCache.put(k, v);
        });
    }

    @Override
    synchronized public <T> boolean setIfAbsent(String key, T value, Long timeout, TimeUnit timeUnit) {
        // The lock makes this check and the put one step against other synchronized methods,
        // though unsynchronized puts can still interleave. The entry gets the default cache's
        // one-minute expiry.
        if (Objects.nonNull(defaultVisualCaffeineCache.get(key))) {
            return false;
        }
        setCacheObject(key, value);
        return true;
    }

    @Override
    synchronized public <T> void setCacheMapValue(String hashKey, String fieldKey, T value) {
        // Writing the map back restarts its one-minute expiry. An absent map starts empty.
        Map<String, T> cacheMap = ObjectUtil.defaultIfNull(getCacheMap(hashKey), () -> new HashMap<>());
        cacheMap.put(fieldKey, value);
        defaultVisualCaffeineCache.put(hashKey, cacheMap);
    }

    @Override
    public <T> Map<String, T> getCacheMap(String key) {
        // Spring's typed get throws IllegalStateException when the stored value is not a Map.
        return defaultVisualCaffeineCache.get(key, Map.class);
    }

    @Override
    public void deleteObject(String key) {
        defaultVisualCaffeineCache.evict(key);
    }

    @Override
    synchronized public void incrementForHashByKey(String hashKey, String fieldKey, Long step) {
        Map cacheMap = ObjectUtil.defaultIfNull(getCacheMap(hashKey), () -> new HashMap<>());
        // The field is read as a long, step is added and the whole map is written back. For
        // example, 5 with step 2 stores 7; an absent map or field counts as 0.
        cacheMap.put(fieldKey, Convert.toLong(cacheMap.get(fieldKey), 0L) + step);
        defaultVisualCaffeineCache.put(hashKey, cacheMap);
    }
}
