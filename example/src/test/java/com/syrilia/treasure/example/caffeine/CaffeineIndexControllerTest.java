/*
 * MockMvc tests for the cache-inspection endpoints under /common/caffeine, plus direct checks of
 * the Caffeine-backed ICacheService and of the Caffeine auto-configuration. Entries are written
 * through the injected CacheManager and read back over HTTP. The HTTP checks cover listing with an
 * optional cacheName filter, a cache's contents, a single key, a JSON download, and clearing.
 * Another test evicts a key between two calls to /test/gs to tell a cached answer from a fresh run
 * of the method.
 */
package com.syrilia.treasure.example.caffeine;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItems;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.syrilia.treasure.example.AbstractExampleTest;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import javax.annotation.Resource;
import org.junit.jupiter.api.Test;
import org.springframework.cache.Cache;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.cache.CacheManager;
import org.springframework.cache.concurrent.ConcurrentMapCacheManager;
import top.syrilia.io.treasure.base.core.cache.ICacheService;
import top.syrilia.io.treasure.caffeine.autoconfigure.CaffeineAutoconfiguration;

/**
 * 005_caffeine: the visual cache API under /common/caffeine and the local cache service.
 */
class CaffeineIndexControllerTest extends AbstractExampleTest {

    /**
     * A cache defined in the example configuration; its description "示例缓存" also supplies the
     * download file name.
     */
    private static final String CACHE = "exampleCaffeineCache";

    @Resource
    private CacheManager caffeineCacheManager;

    @Resource(name = "caffeineCacheServiceImpl")
    private ICacheService caffeineCacheServiceImpl;

    private Cache cache(String name) {
        return caffeineCacheManager.getCache(name);
    }

    @Test
    void listsTheConfiguredAndTheDefaultCaches() throws Exception {
        mockMvc.perform(get("/common/caffeine"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data[*].cacheName", hasItems(CACHE, "defaultVisualCaffeineCache")));
        // The cacheName parameter narrows the listing to one entry, whose description, size limit
        // and time unit are then checked.
        mockMvc.perform(get("/common/caffeine").param("cacheName", CACHE))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].cacheDescription").value("示例缓存"))
                .andExpect(jsonPath("$.data[0].maxSize").value(1000))
                .andExpect(jsonPath("$.data[0].timeUnit").value("MINUTES"));
    }

    @Test
    void showsDownloadsAndClearsACache() throws Exception {
        cache(CACHE).put("caffeine-test-k", "caffeine-test-v");
        mockMvc.perform(get("/common/caffeine/" + CACHE))
                .andExpect(jsonPath("$.data['caffeine-test-k']").value("caffeine-test-v"));
        mockMvc.perform(get("/common/caffeine/" + CACHE + "/caffeine-test-k"))
                .andExpect(jsonPath("$.data").value("caffeine-test-v"));
        // The expected header carries the URL-encoded UTF-8 form of the description plus ".json".
        String fileName = URLEncoder.encode("示例缓存.json", "UTF-8");
        mockMvc.perform(get("/common/caffeine/" + CACHE + "/download"))
                .andExpect(header().string("Content-Disposition", "attachment; filename=" + fileName))
                .andExpect(r -> assertThat(r.getResponse().getContentAsString(StandardCharsets.UTF_8))
                        .contains("\"caffeine-test-k\":\"caffeine-test-v\""));
        // an unknown cache, like a blank name, downloads nothing
        mockMvc.perform(get("/common/caffeine/nope/download")).andExpect(content().string(""));

        // PUT on a cache name clears that cache, so the key written earlier reads back as null.
        mockMvc.perform(put("/common/caffeine/" + CACHE)).andExpect(status().isOk());
        assertThat(cache(CACHE).get("caffeine-test-k")).isNull();
        // For an unknown cache, the clear is answered with a message naming the cache rather than
        // with a failure.
        mockMvc.perform(put("/common/caffeine/nope")).andExpect(jsonPath("$.message").value("缓存nope不存在"));
    }

    @Test
    void testEndpointIsServedFromTheCacheOnTheSecondCall() throws Exception {
        Cache defaultCache = cache("defaultVisualCaffeineCache");
        // The first call runs the method body, which stores key → value in the default cache and
        // echoes the value in the message.
        mockMvc.perform(get("/common/caffeine/test/gs").param("key", "caffeine-gs").param("value", "v1"))
                .andExpect(jsonPath("$.message", containsString("v1")));
        assertThat(defaultCache.get("caffeine-gs", String.class)).isEqualTo("v1");
        // the method body would put the key again; a cached answer leaves it out
        defaultCache.evict("caffeine-gs");
        mockMvc.perform(get("/common/caffeine/test/gs").param("key", "caffeine-gs").param("value", "v1"))
                .andExpect(jsonPath("$.message", containsString("v1")));
        // An absent key after the second call shows the body did not run again and the answer came
        // from the cache.
        assertThat(defaultCache.get("caffeine-gs")).isNull();
    }

    @Test
    void cacheServiceReturnsTheStoredValue() {
        caffeineCacheServiceImpl.setCacheObject("caffeine-service-k", 42L);
        // The generic getCacheObject infers Long from the assignment target.
        Long value = caffeineCacheServiceImpl.getCacheObject("caffeine-service-k");
        assertThat(value).isEqualTo(42L);
        caffeineCacheServiceImpl.deleteObject("caffeine-service-k");
        // The cast gives the generic return a type inside assertThat, which otherwise has none to
        // infer.
        assertThat((Object) caffeineCacheServiceImpl.getCacheObject("caffeine-service-k")).isNull();

        // hash fields are written and counted before their map or field exists
        caffeineCacheServiceImpl.setCacheMapValue("caffeine-service-h", "f", "v");
        caffeineCacheServiceImpl.incrementForHashByKey("caffeine-service-h", "n", 2L);
        // h2 has no map before this call, so the counter starts at zero and ends at 2.
        caffeineCacheServiceImpl.incrementForHashByKey("caffeine-service-h2", "n", 2L);
        assertThat(caffeineCacheServiceImpl.<Object>getCacheMap("caffeine-service-h")).containsEntry("f", "v").containsEntry("n", 2L);
        assertThat(caffeineCacheServiceImpl.<Object>getCacheMap("caffeine-service-h2")).containsEntry("n", 2L);
        // Both hash keys are deleted so later tests in the shared context do not see them.
        caffeineCacheServiceImpl.deleteObject("caffeine-service-h");
        caffeineCacheServiceImpl.deleteObject("caffeine-service-h2");
    }

    @Test
    void anApplicationWithItsOwnCacheManagerStillStarts() {
        // A minimal context holds only the Caffeine auto-configuration plus an application-defined
        // ConcurrentMapCacheManager; hasNotFailed shows the two managers can coexist at startup.
        new ApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(CaffeineAutoconfiguration.class))
                .withBean(CacheManager.class, ConcurrentMapCacheManager::new)
                .run(context -> assertThat(context).hasNotFailed());
    }
}
