/*
 * Tests of the two-level cache, with local Caffeine copies in front of Redis keys of the form
 * "dcache:<cache>:<key>". The instances keep those copies in step through CacheMessage objects
 * published on the dcache.refresh channel. The tests drive the /common/dcache/test/gets endpoint,
 * send refresh messages posing as another instance, and use doubleCacheManager directly for
 * loader, null and clear behaviour. Delivery over pub/sub is asynchronous, so the effects are
 * polled with awaitTrue. Redis keys with the dcache-test- prefix are deleted after each test.
 */
package com.syrilia.treasure.example.dcache;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.syrilia.treasure.example.AbstractExampleTest;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import javax.annotation.Resource;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.data.redis.connection.MessageListener;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.listener.PatternTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;
import top.syrilia.io.treasure.dcache.enums.CacheMsgType;
import top.syrilia.io.treasure.dcache.model.CacheMessage;
import top.syrilia.io.treasure.redis.core.IRedisCacheService;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;

/**
 * 006_dcache: Caffeine in front of Redis, refreshed from other instances over dcache.refresh.
 */
class DoubleCacheTest extends AbstractExampleTest {

    /**
     * The same name as the local default cache, so the local copy can be inspected through
     * caffeineCacheManager.
     */
    private static final String CACHE = "defaultVisualCaffeineCache";

    @Resource
    private CacheManager caffeineCacheManager;

    @Resource(name = "redisServiceImpl")
    private IRedisCacheService redisServiceImpl;

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    @Resource
    private CacheManager doubleCacheManager;

    @Resource
    private RedisTemplate<Object, Object> redisTemplate;

    @Resource
    private RedisMessageListenerContainer dCacheRefreshRedisMessageListenerContainer;

    @AfterEach
    void cleanUp() {
        // keys() takes a pattern, so only this cache's dcache-test- keys are removed.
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
        // The Redis hit refills the local copy as well as answering.
        assertThat(local.get("dcache-test-1")).isNotNull();
    }

    @Test
    void refreshMessageFromAnotherInstanceUpdatesAndEvictsTheLocalCache() throws Exception {
        Cache local = caffeineCacheManager.getCache(CACHE);
        ResultVO<String> remote = ResultVO.<String>builder().data("remote answer").build();
        // An UPDATED message carrying a value writes it into the local cache. The value is a
        // ResultVO, the same type the endpoint returns.
        redisServiceImpl.convertAndSend("dcache.refresh", message(CacheMsgType.UPDATED, "dcache-test-2", remote));
        awaitTrue(() -> local.get("dcache-test-2") != null);
        // served from the refreshed local copy
        mockMvc.perform(get("/common/dcache/test/gets").param("businessId", "dcache-test-2"))
                .andExpect(jsonPath("$.data").value("remote answer"));

        // DELETE with a key evicts only that key from the local copy.
        redisServiceImpl.convertAndSend("dcache.refresh", message(CacheMsgType.DELETE, "dcache-test-2", null));
        awaitTrue(() -> local.get("dcache-test-2") == null);
    }

    @Test
    void getWithALoaderLoadsAMissingKeyOnceAndGivesAStoredNullAsNull() throws Exception {
        Cache cache = doubleCacheManager.getCache(CACHE);
        AtomicInteger loads = new AtomicInteger();
        Callable<String> loader = () -> {
            loads.incrementAndGet();
            Thread.sleep(300);
            return "loaded";
        };
        // Two concurrent gets share one loader. The loader sleeps 300 ms, so the second call
        // arrives while the first is still loading, and a load count of 1 shows it waited rather
        // than loading again.
        CompletableFuture<String> other = CompletableFuture.supplyAsync(() -> cache.get("dcache-test-3", loader));
        assertThat(cache.get("dcache-test-3", loader)).isEqualTo("loaded");
        assertThat(other.get(5, TimeUnit.SECONDS)).isEqualTo("loaded");
        assertThat(loads).hasValue(1);

        // A loader returning null still leaves an entry, so the next get returns null without
        // calling the "x" loader.
        cache.get("dcache-test-null", () -> null);
        assertThat(cache.get("dcache-test-null", () -> "x")).isNull();
    }

    @Test
    void clearEmptiesRedisAndTheOtherInstancesLocalCopies() throws Exception {
        Cache cache = doubleCacheManager.getCache("exampleCaffeineCache");
        List<CacheMessage> sent = new CopyOnWriteArrayList<>();
        // Messages are decoded with redisTemplate's value serializer to turn the body back into a
        // CacheMessage.
        MessageListener listener = (m, p) -> sent.add((CacheMessage) redisTemplate.getValueSerializer().deserialize(m.getBody()));
        dCacheRefreshRedisMessageListenerContainer.addMessageListener(listener, new PatternTopic("dcache.refresh"));
        try {
            cache.put("dcache-test-4", "v");
            cache.clear();
            assertThat(stringRedisTemplate.hasKey("dcache:exampleCaffeineCache:dcache-test-4")).isFalse();
            // clear is expected to publish a DELETE whose key is null, meaning the whole cache.
            awaitTrue(() -> sent.stream().anyMatch(m -> m.getType() == CacheMsgType.DELETE && m.getKey() == null));
        } finally {
            // The listener is removed in finally so it stops collecting for later tests even if an
            // assertion fails.
            dCacheRefreshRedisMessageListenerContainer.removeMessageListener(listener);
        }
        // such a message from another instance empties the local copy here
        Cache local = caffeineCacheManager.getCache("exampleCaffeineCache");
        local.put("dcache-test-5", "v");
        // With no key set, the DELETE empties the whole local cache rather than one entry.
        redisServiceImpl.convertAndSend("dcache.refresh", CacheMessage.builder().cacheName("exampleCaffeineCache")
                .type(CacheMsgType.DELETE).msgSource("another-instance:9999").build());
        awaitTrue(() -> local.get("dcache-test-5") == null);
    }

    /**
     * The msgSource differs from this instance's own, so the refresh listener treats the message
     * as coming from elsewhere.
     */
    private static CacheMessage message(CacheMsgType type, String key, Object value) {
        return CacheMessage.builder().cacheName(CACHE).type(type).key(key).value(value)
                .msgSource("another-instance:9999").build();
    }

    private static void awaitTrue(Supplier<Boolean> condition) throws InterruptedException {
        // The condition is checked up to 50 times, 100 ms apart, which is about 5 s; the final
        // check after the loop decides the assertion.
        for (int i = 0; i < 50 && !condition.get(); i++) {
            Thread.sleep(100);
        }
        assertThat(condition.get()).isTrue();
    }
}
