/*
 * A Redis listener container that wires itself up. After injection it takes the connection factory
 * and registers the dictionary cache listener on the refresh channel.
 */
package top.syrilia.io.treasure.dic.listener;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.listener.ChannelTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;

import top.syrilia.io.treasure.dic.constant.DictConstant;

/**
 * Redis字典监听配置：订阅 {@code channel:refresh:dict}，消息交给 {@link DictCacheListener}。
 * 作为 {@code @Bean} 返回的对象不会按配置类处理，所以由它自己完成订阅。
 */
public class DictRedisListenerConfig extends RedisMessageListenerContainer {

    @Resource
    private RedisConnectionFactory redisConnectionFactory;

    @Resource
    private DictCacheListener dictCacheListener;

    @PostConstruct
    public void subscribe() {
        // This runs in a @PostConstruct method, which Spring calls before the container's
        // afterPropertiesSet. The factory and listener are therefore in place when the container
        // validates itself and starts.
        setConnectionFactory(redisConnectionFactory);
        addMessageListener(dictCacheListener, new ChannelTopic(DictConstant.REDIS_REFRESH_CACHE_CHANNEL_DICT));
    }
}
