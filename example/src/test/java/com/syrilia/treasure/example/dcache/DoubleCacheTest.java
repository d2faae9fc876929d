package com.syrilia.treasure.example.dcache;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.syrilia.treasure.example.AbstractExampleTest;
import java.util.function.Supplier;
import javax.annotation.Resource;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.data.redis.core.StringRedisTemplate;
import top.syrilia.io.treasure.dcache.enums.CacheMsgType;
import top.syrilia.io.treasure.dcache.model.CacheMessage;
import top.syrilia.io.treasure.redis.core.IRedisCacheService;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;

/**
 * 006_dcache: Caffeine in front of Redis, refreshed from other instances over dcache.refresh.
 */
class DoubleCacheTest extends AbstractExampleTest {

    private static final String CACHE = "defaultVisualCaffeineCache";

    @Resource
    private CacheManager caffeineCacheManager;

    @Resource(name = "redisServiceImpl")
    private IRedisCacheService redisServiceImpl;

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    @AfterEach
    void cleanUp() {
        stringRedisTemplate.delete(stringRedisTemplate.keys("dcache:" + CACHE + ":dcache-test-*"));
    }

    @Test
    void cachesTheAnswerInCaffeineAndInRedis() throws Exception {
        mockMvc.perform(get("/common/dcache/test/gets").param("businessId", "dcache-test-1"))
                .andExpect(jsonPath("$.data").value("dcache-test-1"));
        Cache local = caffeineCacheManager.getCache(CACHE);
        assertThat(local.get("dcache-test-1")).isNotNull();
        assertThat(stringRedisTemplate.hasKey("dcache:" + CACHE + ":dcache-test-1")).isTrue();
        // this instance's own refresh message leaves its caches as they were
        Thread.sleep(1000);
        mockMvc.perform(get("/common/dcache/test/gets").param("businessId", "dcache-test-1"))
                .andExpect(jsonPath("$.data").value("dcache-test-1"));

        // with the local copy gone the answer comes back from Redis
        local.evict("dcache-test-1");
        mockMvc.perform(get("/common/dcache/test/gets").param("businessId", "dcache-test-1"))
                .andExpect(jsonPath("$.data").value("dcache-test-1"));
        assertThat(local.get("dcache-test-1")).isNotNull();
    }

    @Test
    void refreshMessageFromAnotherInstanceUpdatesAndEvictsTheLocalCache() throws Exception {
        Cache local = caffeineCacheManager.getCache(CACHE);
        ResultVO<String> remote = ResultVO.<String>builder().data("remote answer").build();
        redisServiceImpl.convertAndSend("dcache.refresh", message(CacheMsgType.UPDATED, "dcache-test-2", remote));
        awaitTrue(() -> local.get("dcache-test-2") != null);
        // served from the refreshed local copy
        mockMvc.perform(get("/common/dcache/test/gets").param("businessId", "dcache-test-2"))
                .andExpect(jsonPath("$.data").value("remote answer"));

        redisServiceImpl.convertAndSend("dcache.refresh", message(CacheMsgType.DELETE, "dcache-test-2", null));
        awaitTrue(() -> local.get("dcache-test-2") == null);
    }

    private static CacheMessage message(CacheMsgType type, String key, Object value) {
        return CacheMessage.builder().cacheName(CACHE).type(type).key(key).value(value)
                .msgSource("another-instance:9999").build();
    }

    private static void awaitTrue(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.get(); i++) {
            Thread.sleep(100);
        }
        assertThat(condition.get()).isTrue();
    }
}
