/*
 * Spring CacheManager that pairs each Caffeine cache from the injected caffeineCacheManager with
 * the Redis service by wrapping both in a DoubleCache. Wrappers are created on first request and
 * kept by name in a concurrent map, so repeated lookups, including those made by
 * RefreshDCacheListener, share one instance and its local cache.
 */
package top.syrilia.io.treasure.dcache.core;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.caffeine.core.VisualCaffeineCache;
import top.syrilia.io.treasure.redis.core.IRedisCacheService;

/**
 * 二级缓存管理组件
 */
@Component
public class DoubleCacheManager implements CacheManager {

    /**
     * 二级缓存
     */
    private final Map<String, DoubleCache> DOUBLE_CACHES = new ConcurrentHashMap<>();

    /**
     * caffeine缓存管理组件
     */
    @Resource
    private CacheManager caffeineCacheManager;

    /**
     * 重写后的redis服务类
     */
    @Resource(name = "redisServiceImpl")
    private IRedisCacheService redisCacheService;


    /**
     * 获取一个缓存
     *
     * @param name 缓存名称
     * @return 二级缓存
     */
    @Override
    public Cache getCache(String name) {
        // Names already wrapped return at once. Otherwise the Caffeine manager must return a
        // VisualCaffeineCache: another type fails the cast, and null fails at isAllowNullValues.
        DoubleCache doubleCache = DOUBLE_CACHES.get(name);
        if (Objects.nonNull(doubleCache)) {
            return doubleCache;
        }
        // 获取本地缓存
        Cache cache = caffeineCacheManager.getCache(name);
        // 转换为可览式缓存
        VisualCaffeineCache visualCaffeineCache = (VisualCaffeineCache) cache;
        // 创建二级缓存
        doubleCache = new DoubleCache(visualCaffeineCache.isAllowNullValues(), redisCacheService, visualCaffeineCache);
        // 放入管理
        DOUBLE_CACHES.put(name, doubleCache);
        return doubleCache;
    }

    /**
     * 获取当前所有缓存的名称
     *
     * @return 缓存名称集合
     */
    @Override
    public Collection<String> getCacheNames() {
        // Lists only names already requested through getCache, as a live view of the map's keys.
        return DOUBLE_CACHES.keySet();
    }

}
