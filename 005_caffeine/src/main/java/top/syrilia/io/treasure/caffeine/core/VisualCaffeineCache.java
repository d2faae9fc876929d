/*
 * Extends Spring's Caffeine cache adapter with a description, an expiry and a size that record how
 * the cache was built. These values change no cache behaviour and are read back by the visual
 * manager.
 */
package top.syrilia.io.treasure.caffeine.core;

import com.github.benmanes.caffeine.cache.Cache;

import java.util.concurrent.TimeUnit;

import org.springframework.cache.caffeine.CaffeineCache;

/**
 * 可视化本地缓存，继承{@link CaffeineCache}提供基础能力
 */
public class VisualCaffeineCache extends CaffeineCache {

    /**
     * 缓存描述
     */
    private String description;

    /**
     * 失效时间
     */
    private Long expireDuration;

    /**
     * 失效时间单位
     */
    private TimeUnit timeUnit;

    /**
     * 缓存最大容量
     */
    private Long maxSize;

    public VisualCaffeineCache(String name, Cache<Object, Object> cache) {
        // Spring's two-argument constructor allows null values to be stored.
        super(name, cache);
    }

    public VisualCaffeineCache(String name, Cache<Object, Object> cache, boolean allowNullValues) {
        super(name, cache, allowNullValues);
    }

    public String getDescription() {
        return description;
    }

    public Long getExpireDuration() {
        return expireDuration;
    }

    /**
     * Must be set before the visual view is built, which calls name() on it; both build methods
     * set it.
     */
    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public Long getMaxSize() {
        return maxSize;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setExpireDuration(final Long expireDuration) {
        this.expireDuration = expireDuration;
    }

    public void setTimeUnit(final TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }

    public void setMaxSize(final Long maxSize) {
        this.maxSize = maxSize;
    }
}
