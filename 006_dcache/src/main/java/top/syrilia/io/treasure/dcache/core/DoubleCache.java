package top.syrilia.io.treasure.dcache.core;

import cn.hutool.core.convert.Convert;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.support.AbstractValueAdaptingCache;

import top.syrilia.io.treasure.base.util.spring.SpringUtils;
import top.syrilia.io.treasure.caffeine.core.VisualCaffeineCache;
import top.syrilia.io.treasure.dcache.autoconfigure.DCacheProperties;
import top.syrilia.io.treasure.dcache.enums.CacheMsgType;
import top.syrilia.io.treasure.dcache.model.CacheMessage;
import top.syrilia.io.treasure.redis.core.IRedisCacheService;

import static cn.hutool.core.text.CharSequenceUtil.format;
import static top.syrilia.io.treasure.base.util.str.StringPlusUtils.replaceChars;
import static top.syrilia.io.treasure.dcache.constant.DCacheConstant.L_P_S;
import static top.syrilia.io.treasure.dcache.constant.DCacheConstant.REDIS_KEY_PATTERN;
import static top.syrilia.io.treasure.dcache.constant.DCacheConstant.REDIS_KEY_PREFIX;
import static top.syrilia.io.treasure.dcache.constant.DCacheConstant.REDIS_REFRESH_TOPIC;
import static top.syrilia.io.treasure.dcache.enums.CacheMsgType.DELETE;
import static top.syrilia.io.treasure.dcache.enums.CacheMsgType.UPDATED;

/**
 * 二级缓存
 */
public class DoubleCache extends AbstractValueAdaptingCache {

    /**
     * Two-level cache: a local caffeine cache in front of redis. Writes are broadcast on the
     * refresh topic so other instances update their local copy.
     */
    private static final Logger log = LoggerFactory.getLogger(DoubleCache.class);

    private IRedisCacheService redisCacheService;

    private VisualCaffeineCache visualCaffeineCache;

    /**
     * One lock for the cache, so concurrent loads of a missing key run the loader once.
     */
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * allowNullValues follows the wrapped caffeine cache, so both levels agree on whether null may
     * be stored.
     */
    public DoubleCache(boolean allowNullValues, IRedisCacheService redisCacheService, VisualCaffeineCache visualCaffeineCache) {
        super(allowNullValues);
        this.redisCacheService = redisCacheService;
        this.visualCaffeineCache = visualCaffeineCache;
    }

    /**
     * A null return means a miss at both levels. A stored null is held locally as a wrapped
     * non-null value, so it counts as a local hit.
     */
    protected Object lookup(Object key) {
        // 查找本地缓存
        Object result = visualCaffeineCache.getNativeCache().getIfPresent(key);
        // 命中
        if (Objects.nonNull(result)) {
            if (getPrintLogFlag()) {
                log.info("{},本地缓存命中,缓存名称[{}],缓存键[{}]", L_P_S, visualCaffeineCache.getName(), key);
            }
            // 返回值
            return result;
        }
        // 构建redis缓存键
        String redisKey = buildRedisKey(key);
        // 查询redis缓存
        result = redisCacheService.getCacheObject(redisKey);
        // redis命中
        if (Objects.nonNull(result)) {
            // A redis hit is copied into the local cache so the next lookup stays local.
            if (getPrintLogFlag()) {
                log.info("{},redis缓存命中,缓存名称[{}],缓存键[{}]", L_P_S, visualCaffeineCache.getName(), redisKey);
            }
            // 本地缓存
            visualCaffeineCache.put(key, result);
            // 返回
            return result;
        }
        return null;
    }

    /**
     * 获取缓存名称
     *
     * @return 缓存名称
     */
    @Override
    public String getName() {
        return this.visualCaffeineCache.getName();
    }

    /**
     * Return the cache provider's native cache object.
     * 返回缓存提供商的本地缓存对象。
     */
    @Override
    public Object getNativeCache() {
        // Returns this adapter, not the caffeine or redis object underneath.
        return this;
    }

    /**
     * 获取缓存
     * <p>
     * 如果缓存中没有值则会调用指定方法加载值并存入缓存，加载失败时返回null。
     *
     * @param key         the key whose associated value is to be returned
     * @param valueLoader the value loader used to load the value
     * @return the value to which the specified key is mapped, or the result of the {@code valueLoader} if there is no mapping
     */
    @Override
    public <T> T get(Object key, Callable<T> valueLoader) {
        try {
            lock.lock();
            // A cached value is returned without calling the loader, a stored null as null.
            Object obj = lookup(key);
            if (Objects.nonNull(obj)) {
                return (T) fromStoreValue(obj);
            }
            // The loaded value goes through put, so it is also written to redis and broadcast
            // unless it is null.
            obj = valueLoader.call();
            put(key, obj);
            return (T) obj;
        } catch (Exception e) {
            // A loader or lookup failure is logged and turned into null. Nothing is cached in that
            // case.
            log.error("{},获取缓存失败,消息[{}]", L_P_S, e.getMessage(), e);
            return null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 存入缓存
     *
     * @param key   the key with which the specified value is to be associated
     * @param value the value to be associated with the specified key
     * @see java.util.Map#put(Object, Object)
     */
    @Override
    public void put(Object key, Object value) {
        // Null values follow isAllowNullValues. When they are allowed, null is stored only in the
        // local cache, with no redis write and no broadcast.
        boolean nullValue = Objects.isNull(value);
        if (!isAllowNullValues() && nullValue) {
            log.info("{},不允许缓存空值,缓存名称[{}],缓存键[{}]", L_P_S, visualCaffeineCache.getName(), key);
            return;
        }
        // 本地缓存
        visualCaffeineCache.put(key, toStoreValue(value));
        // Order matters: the local write comes first, then redis, then the broadcast that other
        // instances act on.
        if (nullValue) {
            return;
        }
        // 缓存进redis
        redisCacheService.setCacheObject(buildRedisKey(key), value, visualCaffeineCache.getExpireDuration() * 2L, visualCaffeineCache.getTimeUnit());
        // 分布式刷新
        distributedRefresh(key, value, UPDATED);
    }

    /**
     * 驱逐缓存
     *
     * @param key 缓存key
     */
    @Override
    public void evict(Object key) {
        // 从redis中清除
        redisCacheService.deleteObject(buildRedisKey(key));
        // 清除本地缓存
        visualCaffeineCache.evict(key);
        // 发送删除消息,通知别的服务驱逐本地缓存
        distributedRefresh(key, null, DELETE);
    }

    /**
     * 缓存清除
     */
    @Override
    public void clear() {
        // redis
        redisCacheService.removeKeys(buildRedisKeyPattern(getName()));
        // local
        visualCaffeineCache.invalidate();
        // A DELETE without a key tells the other services to clear their local copy.
        distributedRefresh(null, null, DELETE);
    }

    /**
     * 构建redis缓存通配符
     *
     * @param caffeineKey caffeine缓存键
     * @return 缓存键
     */
    private String buildRedisKeyPattern(Object caffeineKey) {
        // Builds a glob from the cache name alone. The argument is not used.
        return format(REDIS_KEY_PATTERN, getName());
    }

    /**
     * 构建redis缓存键
     *
     * @param caffeineKey caffeine缓存键
     * @return 缓存键
     */
    private String buildRedisKey(Object caffeineKey) {
        // '/' in the key becomes ':', so a key of "a/b" in cache "user" gives "dcache:user:a:b".
        return format(REDIS_KEY_PREFIX, getName(), replaceChars(Convert.toStr(caffeineKey), "/", ":"));
    }

    /**
     * 分布式刷新
     * <p>
     * 发送刷新消息
     */
    private void distributedRefresh(Object key, Object value, CacheMsgType cacheMsgType) {
        // 更新刷新消息
        CacheMessage cacheMessageForUpdate = CacheMessage.builder()
                .cacheName(this.getName())
                .type(cacheMsgType)
                .msgSource(CacheMessage.generateMsgSource())
                .key(key)
                .value(value)
                .build();
        // 发送消息
        redisCacheService.convertAndSend(REDIS_REFRESH_TOPIC, cacheMessageForUpdate);
    }

    /**
     * 是否打印日志
     *
     * @return 开关
     */
    private boolean getPrintLogFlag() {
        // The bean is fetched on every call. A missing bean or an unparseable value both mean no
        // logging.
        DCacheProperties dCacheProperties = SpringUtils.getBean(DCacheProperties.class);
        if (Objects.isNull(dCacheProperties)) {
            return false;
        }
        return Convert.toBool(dCacheProperties.getLogPrintEnabled(), false);
    }

    //======================================================= getter/setter ============================================

    public IRedisCacheService getRedisCacheService() {
        return redisCacheService;
    }

    public VisualCaffeineCache getVisualCaffeineCache() {
        return visualCaffeineCache;
    }

    public void setRedisCacheService(final IRedisCacheService redisCacheService) {
        this.redisCacheService = redisCacheService;
    }

    public void setVisualCaffeineCache(final VisualCaffeineCache visualCaffeineCache) {
        this.visualCaffeineCache = visualCaffeineCache;
    }
}
