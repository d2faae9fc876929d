/*
 * Registers the Redis module's infrastructure at startup: a Redis template with typed JSON values,
 * a listener container for subscriptions, both cache-service implementations, the lock, queue and
 * cache-init components, and the annotation aspects. Each component is created with new and gets
 * its own fields injected by Spring afterwards. The index controller is added only when the
 * module's defaultApiEnabled property equals true. When loaded as an auto-configuration, running
 * before the Redisson and Spring Data Redis auto-configurations lets this redisTemplate be defined
 * first, so Spring's own one, which is conditional on a missing bean of that name, backs off.
 */
package top.syrilia.io.treasure.redis.autoconfigure;

import cn.hutool.json.JSONUtil;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.jsontype.impl.LaissezFaireSubTypeValidator;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.redisson.spring.starter.RedissonAutoConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

import top.syrilia.io.treasure.redis.aspect.DelayRemovesAspect;
import top.syrilia.io.treasure.redis.aspect.EasyCacheAspect;
import top.syrilia.io.treasure.redis.aspect.RateLimiterAspect;
import top.syrilia.io.treasure.redis.aspect.ReSubmitAspect;
import top.syrilia.io.treasure.redis.aspect.RedissonRateLimiterAspect;
import top.syrilia.io.treasure.redis.core.RedisServiceImpl;
import top.syrilia.io.treasure.redis.core.RedissonServiceImpl;
import top.syrilia.io.treasure.redis.core.lock.RedisShareLockComponent;
import top.syrilia.io.treasure.redis.core.pre.RedisCacheInitComponent;
import top.syrilia.io.treasure.redis.core.queue.DelayTaskComponent;
import top.syrilia.io.treasure.redis.core.queue.RedissonQueueComponent;
import top.syrilia.io.treasure.redis.web.RedisIndexController;

import static top.syrilia.io.treasure.redis.constant.RedisConstant.L_P_API;
import static top.syrilia.io.treasure.redis.constant.RedisConstant.L_P_S;

/**
 * redis场景启动器，加载redis/redisson基础组件
 */
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties(RedisProperties.class)
@AutoConfigureBefore({RedissonAutoConfiguration.class, RedisAutoConfiguration.class})
@Lazy(false)
public class RedisAutoconfiguration {

    private static final Logger log = LoggerFactory.getLogger(RedisAutoconfiguration.class);

    // Bound from the syrilia.treasure.redis prefix and injected only so init can log it.
    @Resource
    private RedisProperties redisProperties;

    // Runs once after injection; together with @Lazy(false) on the class, this makes the banner
    // and the bound configuration appear in the log at startup.
    @PostConstruct
    public void init() {
        log.info("{}\n\n               _ _     \n  _ __ ___  __| (_)___ \n | '__/ _ \\/ _` | / __|\n | | |  __/ (_| | \\__ \\\n |_|  \\___|\\__,_|_|___/\n", L_P_S);
        // Serializes the whole properties object, including the caches list, to pretty JSON.
        log.info("{},读取到的配置如下:\n{}", L_P_S, JSONUtil.toJsonPrettyStr(redisProperties));
        log.info("{}启动成功", L_P_S);
    }

    /**
     * 键用字符串序列化，值用带类型信息的 json 序列化(类型以 [类名, 值] 数组包裹)
     */
    @Bean
    @ConditionalOnMissingBean(name = "redisTemplate")
    public RedisTemplate<Object, Object> redisTemplate(RedisConnectionFactory redisConnectionFactory) {
        ObjectMapper objectMapper = new ObjectMapper();
        // JSON fields that the target class lacks are ignored instead of failing the read, so
        // cached values survive fields removed from a class.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Adds support for java.time types such as LocalDateTime.
        objectMapper.registerModule(new JavaTimeModule());
        // Type names are written for every non-final type and any named class is accepted on read;
        // final types such as String or Long are stored as plain JSON, for example "abc", while a
        // List carries its class name.
        objectMapper.activateDefaultTyping(LaissezFaireSubTypeValidator.instance, ObjectMapper.DefaultTyping.NON_FINAL);
        Jackson2JsonRedisSerializer<Object> valueSerializer = new Jackson2JsonRedisSerializer<>(Object.class);
        valueSerializer.setObjectMapper(objectMapper);
        RedisTemplate<Object, Object> redisTemplate = new RedisTemplate<>();
        redisTemplate.setConnectionFactory(redisConnectionFactory);
        // Keys and hash keys must be Strings at runtime, because StringRedisSerializer accepts
        // only String; a key of another type fails when the template serializes it.
        redisTemplate.setKeySerializer(StringRedisSerializer.UTF_8);
        redisTemplate.setHashKeySerializer(StringRedisSerializer.UTF_8);
        redisTemplate.setValueSerializer(valueSerializer);
        // Hash values use the same typed JSON, so hash reads return values with their original
        // types restored.
        redisTemplate.setHashValueSerializer(valueSerializer);
        return redisTemplate;
    }

    @Bean
    public RedisMessageListenerContainer redisMessageListenerContainer(RedisConnectionFactory redisConnectionFactory) {
        // RedisServiceImpl.subscribe adds its listeners to this container.
        RedisMessageListenerContainer container = new RedisMessageListenerContainer();
        container.setConnectionFactory(redisConnectionFactory);
        return container;
    }

    @Bean
    public RedisServiceImpl redisServiceImpl() {
        // Fields marked @Resource in these components are filled by Spring only after
        // construction, so they are not available inside constructors.
        return new RedisServiceImpl();
    }

    @Bean
    public RedissonServiceImpl redissonServiceImpl() {
        return new RedissonServiceImpl();
    }

    @Bean
    public RedisShareLockComponent redisShareLockComponent() {
        return new RedisShareLockComponent();
    }

    @Bean
    public DelayTaskComponent delayTaskComponent() {
        return new DelayTaskComponent();
    }

    @Bean
    public RedissonQueueComponent redissonQueueComponent() {
        return new RedissonQueueComponent();
    }

    @Bean
    public RedisCacheInitComponent redisCacheInitComponent() {
        return new RedisCacheInitComponent();
    }

    @Bean
    public EasyCacheAspect easyCacheAspect() {
        return new EasyCacheAspect();
    }

    @Bean
    public RateLimiterAspect rateLimiterAspect() {
        return new RateLimiterAspect();
    }

    @Bean
    public ReSubmitAspect reSubmitAspect() {
        return new ReSubmitAspect();
    }

    @Bean
    public DelayRemovesAspect delayRemovesAspect() {
        return new DelayRemovesAspect();
    }

    @Bean
    public RedissonRateLimiterAspect redissonRateLimiterAspect() {
        return new RedissonRateLimiterAspect();
    }

    // Matches only when the property is the string true; if it is absent or has any other value,
    // the controller is left out.
    @ConditionalOnProperty(prefix = "syrilia.treasure.redis", name = "defaultApiEnabled", havingValue = "true")
    @Bean
    public RedisIndexController redisIndexController() {
        log.info("{},{},已加载", L_P_S, L_P_API);
        return new RedisIndexController();
    }
}
