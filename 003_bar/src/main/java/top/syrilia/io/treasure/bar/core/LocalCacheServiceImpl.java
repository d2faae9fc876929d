/*
 * Keeps every cache entry in one in-memory concurrent map and stores hashes as Map values. Every
 * write method is synchronized on the instance, so a read-modify-write of a hash field cannot
 * interleave with another write, while reads go straight to the map. setIfAbsent also schedules
 * removal of its key on the injected scheduler.
 */
package top.syrilia.io.treasure.bar.core;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.map.MapUtil;

import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.base.core.cache.ICacheService;

import static top.syrilia.io.treasure.bar.constant.BarConstant.C_B_N_L;

/**
 * 本地缓存实现
 *
 */
@Component(value = C_B_N_L)
public class LocalCacheServiceImpl implements ICacheService {


    @Resource
    private ScheduledExecutorService defaultScheduledExecutorService;

    private final Map<Object, Object> CACHE = MapUtil.newConcurrentHashMap(512);


    public synchronized <T, V> void setCacheObject(final T key, final V val) {
        CACHE.put(key, val);
    }

    public <T, V> V getCacheObject(final T key) {
        return (V) CACHE.get(key);
    }

    @Override
    synchronized public <T> void setCacheMap(final String key, final Map<String, T> dataMap) {
        CACHE.put(key, dataMap);
    }

    synchronized public <T> void setCacheMap(final Map<String, T> dataMap) {
        if (CollUtil.isEmpty(dataMap)) {
            return;
        }
        CACHE.putAll(dataMap);
    }

    @Override
    synchronized public <T> boolean setIfAbsent(final String key, final T value, final Long timeout, final TimeUnit timeUnit) {
        if (CACHE.containsKey(key)) {
            return false;
        }
        CACHE.put(key, value);
        // The removal deletes whatever the key holds when it fires. AbstractProgressBar replaces
        // the placeholder with the progress map under the same key, so that map disappears when
        // the timeout passes, two minutes after the claim.
        defaultScheduledExecutorService.schedule(() -> {
            CACHE.remove(key);
        }, timeout, timeUnit);
        return true;
    }

    @Override
    synchronized public <T> void setCacheMapValue(String hashKey, String fieldKey, T value) {
        // Updates to a missing or empty hash are dropped silently, so writes made after the entry
        // is removed do nothing.
        if (!CACHE.containsKey(hashKey)) {
            return;
        }
        Map<Object, Object> cacheData = Convert.toMap(Object.class, Object.class, CACHE.get(hashKey));
        if (CollUtil.isEmpty(cacheData)) {
            return;
        }
        cacheData.put(fieldKey, value);
        // Putting the converted map back stores the change whether or not Convert returned the
        // same instance.
        CACHE.put(hashKey, cacheData);
    }

    @Override
    public <T> Map<String, T> getCacheMap(String key) {
        return (Map<String, T>) (Map<String, ?>) Convert.toMap(String.class, Object.class, getCacheObject(key));
    }

    @Override
    synchronized public void deleteObject(String key) {
        CACHE.remove(key);
    }

    @Override
    synchronized public void incrementForHashByKey(String hashKey, String fieldKey, Long step) {
        if (!CACHE.containsKey(hashKey)) {
            return;
        }
        Map<Object, Object> cacheData = Convert.toMap(Object.class, Object.class, CACHE.get(hashKey));
        if (CollUtil.isEmpty(cacheData)) {
            return;
        }
        // A missing or non-numeric field counts as 0, so sucNum 3 with step 1 becomes 4.
        cacheData.put(fieldKey, Convert.toLong(cacheData.get(fieldKey), 0L) + step);
        CACHE.put(hashKey, cacheData);
    }

}
