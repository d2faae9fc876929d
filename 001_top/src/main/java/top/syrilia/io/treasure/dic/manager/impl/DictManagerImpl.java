/*
 * Looks up dictionary values by type through three tiers: the local cache, then Redis, then the
 * database. Whatever the database returns is written back to Redis, and the local cache stores the
 * result of the whole chain.
 */
package top.syrilia.io.treasure.dic.manager.impl;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.cache.CacheManager;

import top.syrilia.io.treasure.dic.constant.DictConstant;
import top.syrilia.io.treasure.dic.manager.IDictManager;
import top.syrilia.io.treasure.dic.model.entity.DictData;
import top.syrilia.io.treasure.dic.model.entity.DictDataToDictDataVOMapper;
import top.syrilia.io.treasure.dic.model.vo.DictDataVO;
import top.syrilia.io.treasure.dic.service.IDictDataService;
import top.syrilia.io.treasure.redis.core.IRedisCacheService;

/**
 * 字典管理组件：二级缓存，本地 caffeine 缓存 {@code dictDataCache}，其后 redis {@code dic:字典类型}，最后数据库
 */
public class DictManagerImpl implements IDictManager {

    @Resource
    private CacheManager caffeineCacheManager;

    @Resource
    private IRedisCacheService redisServiceImpl;

    @Resource
    private IDictDataService dictDataService;

    @Resource
    private DictDataToDictDataVOMapper dictDataToDictDataVOMapper;

    @Override
    public List<DictDataVO> getDictDataByType(String dictType) {
        // Spring's Cache.get with a loader returns the stored value on a hit. On a miss it runs
        // the loader and stores its result, so Redis and the database are touched only on a local
        // miss.
        return caffeineCacheManager.getCache(DictConstant.L_C_N).get(dictType, () -> {
            String key = DictConstant.REDIS_CACHE_KEY + dictType;
            List<DictDataVO> data = redisServiceImpl.getCacheObject(key);
            // A null here means the Redis key is absent. The database rows for this type, sorted
            // by sort number, are converted and written back, so the next local miss on any
            // instance is answered from Redis.
            if (data == null) {
                data = dictDataToDictDataVOMapper.convert(dictDataService.lambdaQuery()
                        .eq(DictData::getDictType, dictType).orderByAsc(DictData::getDictSort).list());
                redisServiceImpl.setCacheObject(key, data);
            }
            return data;
        });
    }
}
