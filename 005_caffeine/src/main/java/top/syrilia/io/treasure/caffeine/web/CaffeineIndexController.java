/*
 * Serves REST endpoints under common/caffeine for inspecting and managing Caffeine caches. Listing
 * and download delegate to VisualCaffeineCacheManager. Detail and single-item reads fetch a cache
 * from caffeineCacheManager and use CacheHelper.cacheToMap to expose the native cache's internal
 * map by reflection. Clearing looks the cache up as a Spring bean by name instead. A test endpoint
 * writes to the lazily injected default cache and is itself cached there through @Cacheable.
 */
package top.syrilia.io.treasure.caffeine.web;

import cn.hutool.core.text.CharSequenceUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.caffeine.CaffeineCache;
import org.springframework.context.annotation.Lazy;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import top.syrilia.io.treasure.base.util.spring.SpringUtils;
import top.syrilia.io.treasure.caffeine.constant.CaffeineConstant;
import top.syrilia.io.treasure.caffeine.core.VisualCaffeineCacheManager;
import top.syrilia.io.treasure.caffeine.model.VisualCaffeineCacheVO;
import top.syrilia.io.treasure.caffeine.util.CacheHelper;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;
import top.syrilia.io.treasure.webplus.web.controller.BaseViewController;

/**
 * 缓存控制器
 */
@RestController
@RequestMapping("common/caffeine")
@CacheConfig(cacheManager = "caffeineCacheManager")
public class CaffeineIndexController implements BaseViewController {

    private static final Logger log = LoggerFactory.getLogger(CaffeineIndexController.class);

    /**
     * 定义默认缓存
     */
    @Resource(name = CaffeineConstant.DEF_CACHE_BEN_NAME)
    @Lazy
    private CaffeineCache defaultVisualCaffeineCache;

    /**
     * Caffeine缓存管理器
     */
    @Resource
    private CacheManager caffeineCacheManager;

    /**
     * Visual Caffeine缓存管理对象
     */
    @Resource
    private VisualCaffeineCacheManager visualCaffeineCacheManager;

    /**
     * 获取缓存列表
     *
     * @param cacheName 缓存名称
     * @return ResultVO<List<VisualCaffeineCacheVO>> list
     */
    @GetMapping
    public ResultVO<List<VisualCaffeineCacheVO>> getCaches(@RequestParam(required = false) String cacheName) {
        // cacheName is optional, so a null reaches getVisualCaches unchanged.
        return success(visualCaffeineCacheManager.getVisualCaches(cacheName));
    }

    /**
     * 下载指定缓存数据
     *
     * @param cacheName 缓存名称
     */
    @GetMapping(value = "/{cacheName}/download")
    public void downloadCacheData(@PathVariable("cacheName") String cacheName) {
        // The method returns void, so whatever the client receives comes from
        // downloadCacheDataByCacheName.
        visualCaffeineCacheManager.downloadCacheDataByCacheName(cacheName);
    }

    /**
     * 获取缓存详情
     *
     * @param cacheName 缓存名称
     * @return {@link ResultVO<Map<String, Object>>}
     */
    @GetMapping("/{cacheName}")
    public ResultVO<Map<String, Object>> getCacheDetail(@PathVariable("cacheName") String cacheName) {
        Cache cache = caffeineCacheManager.getCache(cacheName);
        // An unknown name yields a success result with no data, not a failure.
        if (Objects.isNull(cache)) {
            return success();
        }

        // cacheToMap returns the native cache's field named cache, an empty map if any field read
        // throws, or null if no such field exists.
        return success(CacheHelper.getInstance().cacheToMap(cache));
    }


    /**
     * 清空缓存
     *
     * @param cacheName 缓存名称
     * @return ResultVO<String> String
     */
    @PutMapping("/{cacheName}")
    public ResultVO<String> cleanCache(@PathVariable("cacheName") String cacheName) {
        // Looks up a bean of type CaffeineCache by bean name, so cacheName must match a bean name;
        // a null result is treated as a missing cache.
        final CaffeineCache caffeineCache = SpringUtils.safeGetBean(cacheName, CaffeineCache.class);
        if (Objects.nonNull(caffeineCache)) {
            // invalidate drops all entries at once.
            caffeineCache.invalidate();
            return success();
        }

        String msg = CharSequenceUtil.format("缓存{}不存在", cacheName);
        return failure(msg);
    }

    /**
     * 获取缓存项数据
     *
     * @param cacheName 缓存名称
     * @param cacheKey  缓存KEY
     * @return ResultVO<Object> object
     */
    @GetMapping("/{cacheName}/{cacheKey}")
    public ResultVO<Object> getCacheItem(@PathVariable("cacheName") String cacheName, @PathVariable("cacheKey") String cacheKey) {
        Cache cache = caffeineCacheManager.getCache(cacheName);
        if (Objects.isNull(cache)) {
            return success();
        }

        Map<String, Object> cacheToMap = CacheHelper.getInstance().cacheToMap(cache);
        // Covers the null returned when the native cache class has no field named cache.
        if (Objects.isNull(cacheToMap)) {
            return success();
        }

        // Keys written through CacheHelper have the form prefix_key_suffix, so cacheKey must be
        // that full string, such as user_42_info; an absent key returns success with null.
        return success(cacheToMap.get(cacheKey));
    }


    /**
     * Caches the ResultVO in the default cache under a key built from both parameters, so a
     * repeated identical call skips the body.
     */
    @Cacheable(cacheNames = {CaffeineConstant.DEF_CACHE_BEN_NAME})
    @GetMapping(value = "/test/gs")
    public ResultVO<String> testCacheGs(@RequestParam String key, @RequestParam String value) {
        // putIfAbsent keeps the first value for a key: key=a,value=1 then key=a,value=2 returns 1
        // both times, the second through the body since the arguments differ.
        defaultVisualCaffeineCache.putIfAbsent(key,value);
        return success(defaultVisualCaffeineCache.get(key, String.class));
    }
}
