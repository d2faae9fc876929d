/*
 * Implements the cache service on the shared RedisTemplate, whose string keys and typed JSON
 * values are configured at registration, and uses the listener container for subscriptions.
 * Getters read values back through the same serializer that wrote them. Publishing and subscribing
 * also share that serializer, so messages round-trip with their types. It adds sorted-set helpers
 * that the Redisson backend lacks.
 */
package top.syrilia.io.treasure.redis.core;

import cn.hutool.core.convert.Convert;

import java.util.Collection;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.annotation.Resource;

import org.redisson.api.GeoUnit;
import org.springframework.data.geo.Distance;
import org.springframework.data.geo.Point;
import org.springframework.data.redis.connection.RedisGeoCommands;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.listener.ChannelTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;

import static top.syrilia.io.treasure.redis.constant.RedisConstant.GEO_KEY;

/**
 * <h1>redis缓存服务 spring-data-redis 实现</h1>
 */
@SuppressWarnings("unchecked")
public class RedisServiceImpl implements IRedisCacheService {

    @Resource
    private RedisTemplate<Object, Object> redisTemplate;

    @Resource
    private RedisMessageListenerContainer redisMessageListenerContainer;

    @Override
    public <T, V> void setCacheObject(final T key, final V value) {
        // The key reaches the template's string key serializer, so despite the generic type it
        // must be a String at runtime.
        redisTemplate.opsForValue().set(key, value);
    }

    @Override
    public <T> void setCacheObject(String key, T value, Long timeout, TimeUnit timeUnit) {
        redisTemplate.opsForValue().set(key, value, timeout, timeUnit);
    }

    @Override
    public <T, V> V getCacheObject(final T key) {
        // The cast is unchecked: a mismatched V only surfaces as a ClassCastException where the
        // caller assigns the result, and a missing key yields null.
        return (V) redisTemplate.opsForValue().get(key);
    }

    @Override
    public <T> void setCacheMap(final String key, final Map<String, T> value) {
        redisTemplate.opsForHash().putAll(key, value);
    }

    @Override
    public <T> void setCacheMap(final Map<String, T> value) {
        // Writes each map entry as its own top-level key in one MSET, not as a hash.
        redisTemplate.opsForValue().multiSet(value);
    }

    @Override
    public <T> Map<String, T> getCacheMap(final String key) {
        // The double cast only retypes the entries map; values keep the types the JSON serializer
        // restored.
        return (Map<String, T>) (Map<?, ?>) redisTemplate.opsForHash().entries(key);
    }

    @Override
    public void deleteObject(final String key) {
        redisTemplate.delete(key);
    }

    @Override
    public void incrementForHashByKey(final String key, final String field, final Long value) {
        // A missing field starts from zero before the increment is added.
        redisTemplate.opsForHash().increment(key, field, value);
    }

    @Override
    public <T> void setCacheMapValue(final String key, final String field, final T value) {
        redisTemplate.opsForHash().put(key, field, value);
    }

    @Override
    public <T> boolean setIfAbsent(final String key, final T value, final Long ttl, final TimeUnit ttlUnit) {
        // The template can return null, for example inside a pipeline or transaction;
        // Boolean.TRUE.equals turns that into false, so true means this call created the key.
        return Boolean.TRUE.equals(redisTemplate.opsForValue().setIfAbsent(key, value, ttl, ttlUnit));
    }

    @Override
    public long getExpire(String key, TimeUnit timeUnit) {
        return redisTemplate.getExpire(key, timeUnit);
    }

    @Override
    public Collection<String> getKeys(String pattern) {
        // pattern is a Redis glob, for example prefix:*.
        return (Collection<String>) (Collection<?>) redisTemplate.keys(pattern);
    }

    @Override
    public void removeKeys(String pattern) {
        // Deletes exactly the keys found by the same glob lookup.
        redisTemplate.delete(redisTemplate.keys(pattern));
    }

    @Override
    public Map<String, String> getSingleInfo() {
        // Runs INFO on a raw connection and copies the returned Properties into a String map.
        Properties info = redisTemplate.execute((RedisCallback<Properties>) connection -> connection.serverCommands().info());
        return Convert.toMap(String.class, String.class, info);
    }

    @Override
    public void convertAndSend(String channel, Object message) {
        redisTemplate.convertAndSend(channel, message);
    }

    @Override
    public <T> void subscribe(String channel, Class<T> clazz, Consumer<T> consumer) {
        // Each message body is decoded with the template's value serializer and then converted to
        // clazz by hutool Convert, so subscribers read what convertAndSend published.
        redisMessageListenerContainer.addMessageListener((message, pattern) ->
                consumer.accept(Convert.convert(clazz, redisTemplate.getValueSerializer().deserialize(message.getBody()))), new ChannelTopic(channel));
    }

    @Override
    public Double calculateDistance(String sName, Double sLatitude, Double sLongitude, String eName, Double eLatitude, Double eLongitude, GeoUnit unit) {
        // Both names are written to the shared geo key before measuring, replacing any earlier
        // position stored under the same name; Point takes longitude first, then latitude.
        redisTemplate.opsForGeo().add(GEO_KEY, new Point(sLongitude, sLatitude), sName);
        redisTemplate.opsForGeo().add(GEO_KEY, new Point(eLongitude, eLatitude), eName);
        // The Redisson unit is mapped by enum name, so KILOMETERS becomes KILOMETERS; valueOf
        // throws IllegalArgumentException for a name with no Spring counterpart.
        Distance distance = redisTemplate.opsForGeo().distance(GEO_KEY, sName, eName, RedisGeoCommands.DistanceUnit.valueOf(unit.name()));
        // distance is null when either member is absent.
        return distance == null ? null : distance.getValue();
    }

    /**
     * <h2>添加有序集合元素</h2>
     */
    public <T> void setZsetCacheValue(String key, T value, Double score) {
        redisTemplate.opsForZSet().add(key, value, score);
    }

    /**
     * <h2>获取分值区间内的有序集合元素</h2>
     */
    public <T> Set<T> getZsetCacheZet(String key, Double min, Double max) {
        // Both score bounds are inclusive.
        return (Set<T>) redisTemplate.opsForZSet().rangeByScore(key, min, max);
    }

    /**
     * <h2>删除分值区间内的有序集合元素</h2>
     */
    public Long removeZset(String key, Double min, Double max) {
        // Returns how many members were removed.
        return redisTemplate.opsForZSet().removeRangeByScore(key, min, max);
    }
}
