/*
 * Implements the same cache service with Redisson objects: buckets for single values, RMap for
 * hashes, RTopic for pub/sub and RGeo for distances. Each method fetches a handle for the named
 * object and performs one operation on it, so no state is kept between calls.
 */
package top.syrilia.io.treasure.redis.core;

import cn.hutool.core.collection.CollUtil;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.annotation.Resource;

import org.redisson.api.GeoEntry;
import org.redisson.api.GeoUnit;
import org.redisson.api.RGeo;
import org.redisson.api.RedissonClient;
import org.redisson.api.redisnode.RedisNode;
import org.redisson.api.redisnode.RedisNodes;

import static top.syrilia.io.treasure.redis.constant.RedisConstant.GEO_KEY;

/**
 * <h1>redis缓存服务 redisson 实现</h1>
 */
public class RedissonServiceImpl implements IRedisCacheService {

    @Resource
    private RedissonClient redissonClient;

    @Override
    public <T, V> void setCacheObject(final T key, final V value) {
        // String.valueOf lets any key type work: an object key is stored under its toString, and a
        // null key under the text null.
        redissonClient.getBucket(String.valueOf(key)).set(value);
    }

    @Override
    public <T> void setCacheObject(String key, T value, Long timeout, TimeUnit timeUnit) {
        redissonClient.getBucket(key).set(value, timeout, timeUnit);
    }

    @Override
    public <T, V> V getCacheObject(final T key) {
        return redissonClient.<V>getBucket(String.valueOf(key)).get();
    }

    @Override
    public <T> void setCacheMap(final String key, final Map<String, T> value) {
        redissonClient.getMap(key).putAll(value);
    }

    @Override
    public <T> void setCacheMap(final Map<String, T> value) {
        // Stores every map entry as a separate bucket in one batch, not as a hash.
        redissonClient.getBuckets().set(value);
    }

    @Override
    public <T> Map<String, T> getCacheMap(final String key) {
        // readAllMap fetches all entries in one request.
        return redissonClient.<String, T>getMap(key).readAllMap();
    }

    @Override
    public void deleteObject(final String key) {
        redissonClient.getKeys().delete(key);
    }

    @Override
    public void incrementForHashByKey(final String key, final String field, final Long value) {
        // addAndGet treats a missing field as zero; the returned total is discarded.
        redissonClient.<String, Long>getMap(key).addAndGet(field, value);
    }

    @Override
    public <T> void setCacheMapValue(final String key, final String field, final T value) {
        redissonClient.getMap(key).put(field, value);
    }

    @Override
    public <T> boolean setIfAbsent(final String key, final T value, final Long ttl, final TimeUnit ttlUnit) {
        // trySet writes the value and sets the TTL only when the key is absent, and returns false
        // otherwise.
        return redissonClient.getBucket(key).trySet(value, ttl, ttlUnit);
    }

    @Override
    public long getExpire(String key, TimeUnit timeUnit) {
        // remainTimeToLive is in milliseconds and is converted to the requested unit with
        // truncation: 1500 ms asked in SECONDS gives 1.
        return timeUnit.convert(redissonClient.getBucket(key).remainTimeToLive(), TimeUnit.MILLISECONDS);
    }

    @Override
    public Collection<String> getKeys(String pattern) {
        // Copies the iterable result into a list, so callers get a plain collection.
        return CollUtil.newArrayList(redissonClient.getKeys().getKeysByPattern(pattern));
    }

    @Override
    public void removeKeys(String pattern) {
        redissonClient.getKeys().deleteByPattern(pattern);
    }

    @Override
    public Map<String, String> getSingleInfo() {
        // Reads every INFO section from the single-server node group.
        return redissonClient.getRedisNodes(RedisNodes.SINGLE).getInstance().info(RedisNode.InfoSection.ALL);
    }

    @Override
    public void convertAndSend(String channel, Object message) {
        redissonClient.getTopic(channel).publish(message);
    }

    @Override
    public <T> void subscribe(String channel, Class<T> clazz, Consumer<T> consumer) {
        // The listener receives messages already decoded as clazz; the channel argument is not
        // used.
        redissonClient.getTopic(channel).addListener(clazz, (ch, msg) -> consumer.accept(msg));
    }

    @Override
    public Double calculateDistance(String sName, Double sLatitude, Double sLongitude, String eName, Double eLatitude, Double eLongitude, GeoUnit unit) {
        RGeo<String> geo = redissonClient.getGeo(GEO_KEY);
        // Both members go to the shared geo key in one call, replacing earlier positions under the
        // same names; GeoEntry takes longitude before latitude.
        geo.add(new GeoEntry(sLongitude, sLatitude, sName), new GeoEntry(eLongitude, eLatitude, eName));
        // The distance is returned in the requested unit.
        return geo.dist(sName, eName, unit);
    }
}
