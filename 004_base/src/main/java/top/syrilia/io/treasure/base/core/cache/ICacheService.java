package top.syrilia.io.treasure.base.core.cache;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * <h1>缓存服务</h1>
 */
public interface ICacheService {

    /**
     * <h2>缓存基本对象</h2>
     * <p>Integer、String、实体类等</p>
     *
     * @param key   缓存的键值
     * @param value 缓存的值
     */
     <T,V> void setCacheObject(final T key, final V value);

    /**
     * <h2>获得缓存的基本对象</h2>
     *
     * @param key 缓存键值
     * @return 缓存键值对应的数据
     */
     <T,V> V getCacheObject(final T key);

    /**
     * <h2>缓存Map</h2>
     *
     * @param key
     * @param value
     * @param <T>
     */
     <T> void setCacheMap(final String key, final Map<String, T> value);

    /**
     * <h2>缓存Map</h2>
     *
     * @param value
     * @param <T>
     */
     <T> void setCacheMap(final Map<String, T> value);

    /**
     * <h2>获得缓存的Map</h2>
     *
     * @param key
     * @param <T>
     * @return key对应的数据
     */
     <T> Map<String, T> getCacheMap(final String key);

    /**
     * <h2>删除单个对象</h2>
     *
     * @param key
     */
     void deleteObject(final String key);

    /**
     * <h2>增加Hash类型中,key对应的值</h2>
     *
     * @param key
     * @param field
     * @param value
     */
     void incrementForHashByKey(final String key, final String field, final Long value);

     <T> void setCacheMapValue(final String key, final String field, final T value);

     <T> boolean setIfAbsent(final String key, final T value, final Long ttl, final TimeUnit ttlUnit);
}
