/*
 * Holds the settings of one configured cache: its name, a description, a write expiry given as an
 * amount plus a unit, and an entry limit. The autoconfiguration reads each getter to build a
 * Caffeine cache. It then copies the values onto the resulting VisualCaffeineCache for display.
 */
package top.syrilia.io.treasure.caffeine.autoconfigure;

import java.util.concurrent.TimeUnit;

/**
 * 缓存配置
 */
public class CacheProperties {
    /**
     * 缓存名称
     */
    private String name;

    /**
     * 缓存描述
     */
    private String description;

    /**
     * 失效时间
     */
    private Long invalidTime;

    /**
     * 失效时间单位
     */
    private TimeUnit timeUnit;

    /**
     * 最大缓存数量
     */
    private Long maximumSize;

    /**
     * Every cache listed under syrilia.treasure.caffeine.caches binds to one of these objects.
     */
    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Together with getTimeUnit this feeds expireAfterWrite, so it must be set; a null fails when
     * it is unboxed to long.
     */
    public Long getInvalidTime() {
        return invalidTime;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    /**
     * Passed to the Caffeine builder as the entry limit, so it must be set as well.
     */
    public Long getMaximumSize() {
        return maximumSize;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setInvalidTime(final Long invalidTime) {
        this.invalidTime = invalidTime;
    }

    public void setTimeUnit(final TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }

    public void setMaximumSize(final Long maximumSize) {
        this.maximumSize = maximumSize;
    }
}
