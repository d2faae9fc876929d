/*
 * Builds the Redis level of the dictionary cache. It reads every dictionary value sorted by sort
 * number, groups the rows by dictionary type, and stores each group's converted view list under
 * the cache key prefix plus the type. Clearing deletes every key that matches the prefix followed
 * by a wildcard. The distributed variants do the same work, but only on the instance that acquires
 * the shared lock.
 */
package top.syrilia.io.treasure.dic.init;

import cn.hutool.core.util.IdUtil;

import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import top.syrilia.io.treasure.dic.constant.DictConstant;
import top.syrilia.io.treasure.dic.model.entity.DictData;
import top.syrilia.io.treasure.dic.model.entity.DictDataToDictDataVOMapper;
import top.syrilia.io.treasure.dic.service.IDictDataService;
import top.syrilia.io.treasure.redis.core.IRedisCacheService;
import top.syrilia.io.treasure.redis.core.lock.RedisShareLockComponent;
import top.syrilia.io.treasure.redis.core.pre.AbstractRedisPreCache;

/**
 * 字典二级缓存初始化：启动时把字典数据按类型写入 redis {@code dic:字典类型}；分布式方法在 {@code dictInit} 锁下执行
 */
public class DictInitRedisPreCacheComponent extends AbstractRedisPreCache {

    @Resource
    private IRedisCacheService redisServiceImpl;

    @Resource
    private RedisShareLockComponent redisShareLockComponent;

    @Resource
    private IDictDataService dictDataService;

    @Resource
    private DictDataToDictDataVOMapper dictDataToDictDataVOMapper;

    @Override
    public void initCache() {
        // groupingBy collects each group in encounter order, so every cached list keeps the
        // ascending sort order of the query. A type with no rows gets no key at all.
        dictDataService.lambdaQuery().orderByAsc(DictData::getDictSort).list().stream()
                .collect(Collectors.groupingBy(DictData::getDictType))
                .forEach((dictType, data) -> redisServiceImpl.setCacheObject(DictConstant.REDIS_CACHE_KEY + dictType,
                        dictDataToDictDataVOMapper.convert(data)));
    }

    @Override
    public void distributedInitCache() {
        underLock(this::initCache);
    }

    @Override
    public void distributedClearCache() {
        underLock(this::clearCache);
    }

    @Override
    public void clearCache() {
        redisServiceImpl.removeKeys(DictConstant.REDIS_CACHE_KEY + "*");
    }

    /**
     * 抢到锁的实例执行，其余跳过
     */
    private void underLock(Runnable runnable) {
        // Each attempt uses a fresh request id, so the release below can only match the lock taken
        // by this attempt.
        String requestId = IdUtil.fastSimpleUUID();
        // The lock is requested with a 30-second timeout argument. If it is not acquired, the
        // method returns without running the task and without signalling the caller.
        if (redisShareLockComponent.tryLock(DictConstant.DI, requestId, 30L, TimeUnit.SECONDS)) {
            try {
                runnable.run();
            } finally {
                // The release sits in finally, so a task that throws still frees the lock. It
                // passes the same request id that acquired the lock.
                redisShareLockComponent.unLock(DictConstant.DI, requestId);
            }
        }
    }
}
