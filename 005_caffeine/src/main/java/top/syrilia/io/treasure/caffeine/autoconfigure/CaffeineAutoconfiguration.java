/*
 * Builds the cache layer at startup. Each entry of the bound properties becomes a Caffeine-backed
 * VisualCaffeineCache, a built-in default cache is appended, and all of them go into a
 * SimpleCacheManager marked primary. Each cache is also registered as a Spring bean under its
 * name, which is how the cache service gets the default cache injected. The service bean is gated
 * on that manager and created after it. Running before Spring Boot's cache autoconfiguration lets
 * this manager be the one in place.
 */
package top.syrilia.io.treasure.caffeine.autoconfigure;

import cn.hutool.extra.spring.SpringUtil;
import cn.hutool.json.JSONUtil;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.cache.CacheAutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cache.CacheManager;
import org.springframework.cache.caffeine.CaffeineCache;
import org.springframework.cache.support.SimpleCacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Primary;

import top.syrilia.io.treasure.caffeine.constant.CaffeineConstant;
import top.syrilia.io.treasure.caffeine.core.CaffeineCacheServiceImpl;
import top.syrilia.io.treasure.caffeine.core.VisualCaffeineCache;
import top.syrilia.io.treasure.caffeine.core.VisualCaffeineCacheManager;
import top.syrilia.io.treasure.caffeine.web.CaffeineIndexController;

/**
 * caffeine本地缓存启动器，加载caffeine基础配置
 */
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties(CaffeineProperties.class)
@Lazy(false)
@AutoConfigureBefore(CacheAutoConfiguration.class)
public class CaffeineAutoconfiguration {
    private static final Logger log = LoggerFactory.getLogger(CaffeineAutoconfiguration.class);

    @Resource
    private CaffeineProperties caffeineProperties;

    @PostConstruct
    public void init() {
        log.info("{},初始化{}", CaffeineConstant.C_L_P_C, "\n\n                 _          \n                | |         \n   ___ __ _  ___| |__   ___ \n  / __/ _` |/ __| '_ \\ / _ \\\n | (_| (_| | (__| | | |  __/\n  \\___\\__,_|\\___|_| |_|\\___|\n                            \n                            ");
        // The bound properties are logged as pretty-printed JSON, so every configured value
        // appears in the startup log.
        log.info("{},读取到的配置如下:\n{}", CaffeineConstant.C_L_P_C, JSONUtil.toJsonPrettyStr(caffeineProperties));
        // Counts only configured caches: with two entries this logs 2 while the manager holds
        // three, since the built-in default is included.
        log.info("{},启动成功,共初始化{}个缓存", CaffeineConstant.C_L_P_C, caffeineProperties.getCaches().size());
    }

    /**
     * Skipped when the application already defines a CacheManager; then no cache here is built or
     * registered as a bean, the default one included.
     */
    @ConditionalOnMissingBean
    @Bean
    @Primary
    public CacheManager caffeineCacheManager() {
        SimpleCacheManager cacheManager = new SimpleCacheManager();
        // caffeine 实现交给spring的cachemanager管理
        ArrayList<CaffeineCache> caches = Lists.newArrayList();
        List<CacheProperties> cacheProperties = caffeineProperties.getCaches();
        // Caches keep their configuration order, with the default appended last; an empty list
        // yields a manager that holds only the default.
        cacheProperties.forEach(c -> {
            // Only VisualCaffeineCache instances go into this manager, which the visual manager
            // relies on when it casts each cache it reads.
            caches.add(buildCache(c));
        });
        // 默认内置本地缓存
        caches.add(buildDefaultVisualCaffeineCache());
        // 赋值缓存
        cacheManager.setCaches(caches);
        log.info("{},{},已成功加载", CaffeineConstant.C_L_P_C, CaffeineConstant.C_L_P_M);
        return cacheManager;
    }

    /**
     * 构建缓存
     *
     * @param cacheProperties 缓存属性
     * @return {@link CaffeineCache}
     */
    public VisualCaffeineCache buildCache(CacheProperties cacheProperties) {
        // 初始化本地缓存
        VisualCaffeineCache visualCaffeineCache = new VisualCaffeineCache(cacheProperties.getName(), Caffeine.newBuilder().recordStats().expireAfterWrite(cacheProperties.getInvalidTime(), cacheProperties.getTimeUnit()).maximumSize(cacheProperties.getMaximumSize()).build());
        // 记住配置参数
        visualCaffeineCache.setDescription(cacheProperties.getDescription());
        // These copies only feed the visual view; the limits in force are the ones given to the
        // Caffeine builder above.
        visualCaffeineCache.setMaxSize(cacheProperties.getMaximumSize());
        visualCaffeineCache.setExpireDuration(cacheProperties.getInvalidTime());
        visualCaffeineCache.setTimeUnit(cacheProperties.getTimeUnit());
        // 注册到bean中
        SpringUtil.registerBean(cacheProperties.getName(), visualCaffeineCache);
        log.info("{},{},缓存名称[{}],描述[{}],有效时间[{}],单位[{}],最大缓存数量[{}]，初始化成功", CaffeineConstant.C_L_P_C, CaffeineConstant.C_L_P_CA, cacheProperties.getName(), cacheProperties.getDescription(), cacheProperties.getInvalidTime(), cacheProperties.getTimeUnit(), cacheProperties.getMaximumSize());
        return visualCaffeineCache;
    }

    /**
     * 构建默认缓存
     * 将缓存数量设置为Long.MAX
     * 本地缓存默认开启1分钟缓存时间
     *
     * @return {@link VisualCaffeineCache}
     */
    public VisualCaffeineCache buildDefaultVisualCaffeineCache() {
        // 初始化本地缓存
        VisualCaffeineCache defaultVisualCaffeineCache = new VisualCaffeineCache(CaffeineConstant.DEF_CACHE_BEN_NAME, Caffeine.newBuilder().recordStats().expireAfterWrite(1L, TimeUnit.MINUTES).maximumSize(Long.MAX_VALUE).build());
        // 记住配置参数
        defaultVisualCaffeineCache.setExpireDuration(1L);
        // Only expiry is recorded for the default cache, so its description and maximum size read
        // as null in the visual view.
        defaultVisualCaffeineCache.setTimeUnit(TimeUnit.MINUTES);
        //注册到bean中
        SpringUtil.registerBean(CaffeineConstant.DEF_CACHE_BEN_NAME, defaultVisualCaffeineCache);
        // The cache is registered under the constant bean name that the cache service injects by
        // name, so the two must stay equal.
        log.info("{},{},缓存名称[{}],初始化成功", CaffeineConstant.C_L_P_C, CaffeineConstant.C_L_P_CA, CaffeineConstant.C_L_P_C_IN);
        return defaultVisualCaffeineCache;
    }

    /**
     * Created regardless of the condition on caffeineCacheManager.
     */
    @Bean
    public VisualCaffeineCacheManager visualCaffeineCacheManager() {
        log.info("{},{},已成功加载", CaffeineConstant.C_L_P_C, CaffeineConstant.C_L_P_M_V);
        return new VisualCaffeineCacheManager();
    }

    @Bean
    public CaffeineIndexController caffeineIndexController() {
        log.info("{},{},已成功加载", CaffeineConstant.C_L_P_C, CaffeineConstant.C_L_O_C_API);
        return new CaffeineIndexController();
    }

    /**
     * This service injects the default cache by bean name. That bean exists only after
     * caffeineCacheManager has run buildDefaultVisualCaffeineCache, so the service backs off with it.
     */
    @Bean
    @ConditionalOnBean(name = "caffeineCacheManager")
    @DependsOn("caffeineCacheManager")
    public CaffeineCacheServiceImpl caffeineCacheServiceImpl() {
        log.info("{},{},已成功加载", CaffeineConstant.C_L_P_C, CaffeineConstant.C_L_O_C_CA_SE);
        return new CaffeineCacheServiceImpl();
    }


}
