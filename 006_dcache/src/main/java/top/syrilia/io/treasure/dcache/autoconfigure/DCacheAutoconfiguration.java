/*
 * Spring configuration that binds DCacheProperties, turns on Spring's caching annotations and is
 * created eagerly rather than lazily. On startup it logs a banner and the bound properties as
 * JSON. It registers the two-level cache manager, the refresh listener and a Redis listener
 * container that subscribes that listener to the refresh channel, so writes published by one
 * instance reach the local caches of the others. The default REST controller is added only when
 * its property is switched on.
 */
package top.syrilia.io.treasure.dcache.autoconfigure;

import cn.hutool.json.JSONUtil;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.listener.PatternTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;

import top.syrilia.io.treasure.dcache.core.DoubleCacheManager;
import top.syrilia.io.treasure.dcache.core.RefreshDCacheListener;
import top.syrilia.io.treasure.dcache.web.DCacheIndexController;

import static top.syrilia.io.treasure.dcache.constant.DCacheConstant.L_P_API;
import static top.syrilia.io.treasure.dcache.constant.DCacheConstant.L_P_DCM;
import static top.syrilia.io.treasure.dcache.constant.DCacheConstant.L_P_RCL;
import static top.syrilia.io.treasure.dcache.constant.DCacheConstant.L_P_RN_LC;
import static top.syrilia.io.treasure.dcache.constant.DCacheConstant.L_P_S;
import static top.syrilia.io.treasure.dcache.constant.DCacheConstant.REDIS_REFRESH_TOPIC;

/**
 * CacheAutoConfig
 */
@EnableConfigurationProperties({DCacheProperties.class})
@Configuration
@Lazy(value = false)
@EnableCaching
public class DCacheAutoconfiguration {

    private static final Logger log = LoggerFactory.getLogger(DCacheAutoconfiguration.class);

    // Injected by type and read by init to print the bound settings.
    @Resource
    private DCacheProperties dCacheProperties;

    //================================================= 启动信息 =============================================

    @PostConstruct
    public void init() {
        log.info("{}\n\n   _____   _____           _          \n" +
                " |  __ \\ / ____|         | |         \n" +
                " | |  | | |     __ _  ___| |__   ___ \n" +
                " | |  | | |    / _` |/ __| '_ \\ / _ \\\n" +
                " | |__| | |___| (_| | (__| | | |  __/\n" +
                " |_____/ \\_____\\__,_|\\___|_| |_|\\___|\n" +
                "               ", L_P_S);
        // Hutool serializes the whole properties object, so the log shows the settings as they
        // were actually bound.
        log.info("{},读取到的配置如下:\n{}", L_P_S, JSONUtil.toJsonPrettyStr(dCacheProperties));
        log.info("{},启动成功", L_P_S);
    }

    //================================================ 核心功能 ==============================================

    /**
     * 二级缓存管理组件
     *
     * @return DoubleCacheManager
     */
    @Bean
    public DoubleCacheManager doubleCacheManager() {
        log.info("{},{},已成功加载", L_P_S, L_P_DCM);
        // The manager builds one DoubleCache per cache name on first request, wrapping the
        // Caffeine cache of the same name.
        return new DoubleCacheManager();
    }

    /**
     * 缓存监听器
     *
     * @return RefreshDCacheListener
     */
    @Bean
    public RefreshDCacheListener refreshDCacheListener() {
        log.info("{},{},已成功加载", L_P_S, L_P_RCL);
        // Because this class is a full @Configuration, the call to refreshDCacheListener() in the
        // container bean below returns this same singleton instead of building a second listener.
        return new RefreshDCacheListener();
    }

    /**
     * Redis消息监听容器
     *
     * @return RedisMessageListenerContainer
     */
    @Bean
    public RedisMessageListenerContainer dCacheRefreshRedisMessageListenerContainer(RedisConnectionFactory redisConnectionFactory) {
        RedisMessageListenerContainer container = new RedisMessageListenerContainer();
        // The container subscribes through this factory and fails its startup check without one.
        // The listener is registered under a PatternTopic whose channel name has no glob
        // characters, so it matches only that exact channel, the same one DoubleCache publishes
        // to.
        container.setConnectionFactory(redisConnectionFactory);
        // 设置监听通道
        container.addMessageListener(refreshDCacheListener(), new PatternTopic(REDIS_REFRESH_TOPIC));
        log.info("{},{},已成功加载", L_P_S, L_P_RN_LC);
        return container;
    }

    /**
     * 是否保有默认API,如需使用,请配置={@code syrilia.treasure.dcache.defaultApiEnabled = true}
     *
     * @return DCacheIndexController
     */
    @Bean
    @ConditionalOnProperty(
            name = "syrilia.treasure.dcache.defaultApiEnabled",
            havingValue = "true"
    )
    public DCacheIndexController dCacheIndexController() {
        // Created only when syrilia.treasure.dcache.defaultApiEnabled is exactly "true". A missing
        // or other value leaves the controller out.
        log.info("{},{},已成功加载", L_P_S, L_P_API);
        // The condition reads the property itself rather than the bound DCacheProperties field.
        return new DCacheIndexController();
    }

}
