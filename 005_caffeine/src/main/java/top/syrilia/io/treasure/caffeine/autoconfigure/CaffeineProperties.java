/*
 * Binds the properties under syrilia.treasure.caffeine: a list of cache definitions and a flag
 * kept as text.
 */
package top.syrilia.io.treasure.caffeine.autoconfigure;

import java.util.Collections;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * caffeine配置
 */
@ConfigurationProperties(prefix = "syrilia.treasure.caffeine")
public class CaffeineProperties {
    /**
     * 本地缓存配置
     */
    private List<CacheProperties> caches = Collections.emptyList();

    /**
     * Starts as an empty list, so with no caches configured the autoconfiguration can count and
     * iterate without a null check and builds just the default cache.
     */
    public List<CacheProperties> getCaches() {
        return caches;
    }

    /**
     * 是否开启本地缓存数据变量api
     */
    private String defaultApiEnabled;

    public String getDefaultApiEnabled() {
        return defaultApiEnabled;
    }

    public void setCaches(final List<CacheProperties> caches) {
        this.caches = caches;
    }

    public void setDefaultApiEnabled(final String defaultApiEnabled) {
        this.defaultApiEnabled = defaultApiEnabled;
    }

}
