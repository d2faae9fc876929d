/*
 * Extends the base cache contract with Redis-specific operations: expiring writes, TTL lookup, key
 * search and deletion by pattern, server info, pub/sub and geo distance. Both a Spring Data Redis
 * backend and a Redisson backend implement it.
 */
package top.syrilia.io.treasure.redis.core;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.redisson.api.GeoUnit;

import top.syrilia.io.treasure.base.core.cache.ICacheService;

/**
 * <h1>redis缓存服务</h1>
 */
public interface IRedisCacheService extends ICacheService {

    /**
     * <h2>缓存基本对象并设置有效期</h2>
     */
    <T> void setCacheObject(String key, T value, Long timeout, TimeUnit timeUnit);

    /**
     * <h2>获取剩余有效期</h2>
     */
    long getExpire(String key, TimeUnit timeUnit);

    /**
     * <h2>获取匹配的所有键</h2>
     */
    Collection<String> getKeys(String pattern);

    /**
     * <h2>删除匹配的所有键</h2>
     */
    void removeKeys(String pattern);

    /**
     * <h2>单机redis运行信息</h2>
     */
    Map<String, String> getSingleInfo();

    /**
     * <h2>发送消息到通道</h2>
     */
    void convertAndSend(String channel, Object message);

    /**
     * <h2>发布消息，发布后回调</h2>
     */
    default <T> void publish(String channel, T msg, Consumer<T> afterPublish) {
        // The callback runs on the calling thread only after convertAndSend returns, and is
        // skipped if sending throws; it receives the same msg object that was sent.
        convertAndSend(channel, msg);
        afterPublish.accept(msg);
    }

    /**
     * <h2>订阅通道消息</h2>
     */
    <T> void subscribe(String channel, Class<T> clazz, Consumer<T> consumer);

    /**
     * <h2>计算两点间的距离</h2>
     */
    Double calculateDistance(String sName, Double sLatitude, Double sLongitude, String eName, Double eLatitude, Double eLongitude, GeoUnit unit);
}
