/*
 * Tests of the dictionary data caches: a local Caffeine cache "dictDataCache" keyed by type, a
 * Redis entry "dic:<type>", and the database behind both. Rows are inserted through the mapper, so
 * cache contents change only as each test directs. Reads go through the dictionary manager, and
 * writes made through the service are checked for reaching both levels. Each test uses a random
 * type, and afterwards its rows and both cache entries are removed.
 */
package com.syrilia.treasure.example.dic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import cn.hutool.core.util.IdUtil;

import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

import com.syrilia.treasure.example.AbstractExampleTest;

import top.syrilia.io.treasure.dic.init.DictInitRedisPreCacheComponent;
import top.syrilia.io.treasure.dic.manager.IDictManager;
import top.syrilia.io.treasure.dic.mapper.DictDataMapper;
import top.syrilia.io.treasure.dic.model.entity.DictData;
import top.syrilia.io.treasure.dic.model.vo.DictDataVO;
import top.syrilia.io.treasure.dic.service.IDictDataService;
import top.syrilia.io.treasure.redis.core.IRedisCacheService;
import top.syrilia.io.treasure.translate.core.service.ITranslateService;

/**
 * The dictionary's two-level cache (Caffeine dictDataCache, Redis dic:), its startup load, its
 * refresh and the translator.
 */
class DicCacheTest extends AbstractExampleTest {

    @Resource
    private IDictManager dictManager;

    @Resource
    private IDictDataService dictDataService;

    @Resource
    private DictDataMapper dictDataMapper;

    @Resource
    private IRedisCacheService redisServiceImpl;

    @Resource
    private CacheManager caffeineCacheManager;

    @Resource
    private DictInitRedisPreCacheComponent dictInitRedisCacheComponent;

    @Resource
    private ITranslateService dictTranslateServiceImpl;

    /**
     * A random suffix per test instance keeps each test's rows and cache keys apart.
     */
    private final String type = "dic_test_" + IdUtil.fastSimpleUUID().substring(0, 8);

    private final String key = "dic:" + type;

    /** Inserted straight through the mapper, so no refresh is published. */
    private DictData insert(String value, String label) {
        DictData data = DictData.builder().dictType(type).dictValue(value).dictLabel(label).dictSort(1).build();
        dictDataMapper.insert(data);
        return data;
    }

    private Cache local() {
        return caffeineCacheManager.getCache("dictDataCache");
    }

    private String label() {
        // Reads through the manager, which consults the caches before the database, and returns
        // the first row's label.
        return dictManager.getDictDataByType(type).get(0).getDictLabel();
    }

    @AfterEach
    void clean() {
        dictDataService.lambdaUpdate().eq(DictData::getDictType, type).remove();
        redisServiceImpl.deleteObject(key);
        local().evict(type);
    }

    @Test
    void startupLoadsDictionaryDataIntoRedis() {
        insert("1", "男");
        // The key is removed so that only the reload below can put it back.
        redisServiceImpl.deleteObject(key);

        // what the redis starter's startup runner calls on every pre-cache bean
        dictInitRedisCacheComponent.distributedReloadCache();

        List<DictDataVO> cached = redisServiceImpl.getCacheObject(key);
        assertEquals("男", cached.get(0).getDictLabel());
    }

    @Test
    void readComesFromDatabaseFirstThenFromLocalCacheThenRedis() {
        DictData data = insert("1", "男");
        // The mapper insert leaves Redis empty, so the first read must come from the database.
        assertNull(redisServiceImpl.getCacheObject(key));

        // The first read misses both caches, loads from the database and stores the list in Redis.
        assertEquals("男", label());
        List<DictDataVO> cached = redisServiceImpl.getCacheObject(key);
        assertEquals("男", cached.get(0).getDictLabel());

        data.setDictLabel("女");
        dictDataMapper.updateById(data);
        // The mapper update bypasses the caches, so the local copy still answers 男. After the
        // local copy is evicted, Redis still answers 男, and only with both gone does the
        // database's 女 appear.
        assertEquals("男", label());
        local().evict(type);
        assertEquals("男", label());
        local().evict(type);
        redisServiceImpl.deleteObject(key);
        assertEquals("女", label());
    }

    @Test
    void changingDataThroughTheServiceRefreshesBothCaches() throws InterruptedException {
        DictData data = insert("1", "男");
        assertEquals("男", label());

        data.setDictLabel("女");
        // Updating through the service writes the new list to Redis straight away, as the next
        // assertion checks.
        dictDataService.updateById(data);

        List<DictDataVO> cached = redisServiceImpl.getCacheObject(key);
        assertEquals("女", cached.get(0).getDictLabel());
        // the local cache is dropped when the refresh message comes back over Redis pub/sub
        for (int i = 0; i < 50 && !"女".equals(label()); i++) {
            Thread.sleep(100);
        }
        // The loop gives pub/sub about 5 s; this assertion then fails if the local copy was never
        // dropped.
        assertEquals("女", label());
    }

    @Test
    void translatorTurnsValueIntoLabel() {
        insert("1", "男");
        insert("2", "女");

        assertEquals("女", dictTranslateServiceImpl.translate(type, "2"));
        // No row has value "3", so the translator returns null.
        assertNull(dictTranslateServiceImpl.translate(type, "3"));
    }
}
