/*
 * Calls the /common/redis endpoints through MockMvc and checks their answers against what
 * IRedisCacheService reads and writes directly in Redis. The listing and deletion test keeps its
 * keys under the prefix P, so clearing that prefix at the end affects nothing else. The @EasyCache
 * test uses the key built from the controller, the method and the request's id and name. It shows
 * the endpoint answering from that key once the key exists. The pre-cache test only reads the
 * calls that TestRedisPreCache recorded at startup.
 */
package com.syrilia.treasure.example.redis;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import cn.hutool.json.JSONObject;
import com.syrilia.treasure.example.AbstractExampleTest;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.RequestBuilder;

import top.syrilia.io.treasure.redis.core.IRedisCacheService;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;

/**
 * The key endpoints of /common/redis, @EasyCache and the pre-cache runner, against the real Redis.
 */
class RedisCacheApiTest extends AbstractExampleTest {

    /**
     * Prefix for this class's keys. It sits under top:syrilia:io:treasure:redis:, the group prefix
     * the group endpoint reports.
     */
    static final String P = "top:syrilia:io:treasure:redis:test:api:";

    @Resource
    IRedisCacheService redisServiceImpl;
    @Resource
    TestRedisPreCache testRedisPreCache;

    @Test
    void serverInfoAndConfiguredKeyGroups() throws Exception {
        // redis_version comes from the server's INFO output, so a non-blank value shows the
        // endpoint reached Redis.
        assertThat(call(get("/common/redis/info")).getJSONObject("data").getStr("redis_version")).isNotBlank();
        JSONObject groups = call(get("/common/redis"));
        assertThat(groups.getJSONArray("data").getJSONObject(0).getStr("keyPrefix")).isEqualTo("top:syrilia:io:treasure:redis:");
    }

    @Test
    void keysOfPrefixValueAndDeletes() throws Exception {
        // Two string keys with a one-minute expiry and one hash, so the key view can be checked
        // for both kinds of value.
        redisServiceImpl.setCacheObject(P + "a", "va", 1L, TimeUnit.MINUTES);
        redisServiceImpl.setCacheObject(P + "b", "vb", 1L, TimeUnit.MINUTES);
        redisServiceImpl.setCacheMap(P + "h", Collections.singletonMap("sucNum", 3));
        // The listing path takes the prefix and answers the full key names.
        assertThat(call(get("/common/redis/" + P)).getJSONArray("data")).containsExactlyInAnyOrder(P + "a", P + "b", P + "h");
        // The key view path is the group prefix followed by the full key.
        assertThat(call(get("/common/redis/" + P + "/" + P + "a")).getJSONObject("data").getStr("cacheValue")).isEqualTo("va");
        // a hash, such as a bar, shows as its map
        assertThat(call(get("/common/redis/" + P + "/" + P + "h")).getJSONObject("data").getStr("cacheValue")).isEqualTo("{\"sucNum\":3}");

        // Deleting a single key leaves the other two.
        call(delete("/common/redis/" + P + "a"));
        assertThat(redisServiceImpl.getKeys(P + "*")).containsExactlyInAnyOrder(P + "b", P + "h");
        // PUT on the prefix clears every key under it, which getKeys with P* then confirms.
        call(put("/common/redis/" + P));
        assertThat(redisServiceImpl.getKeys(P + "*")).isEmpty();
    }

    @Test
    void easyCacheServesTheSecondCallFromRedis() throws Exception {
        String key = "top:syrilia:io:treasure:redis:easyCache:RedisIndexController:testEasyCache:7:easy";
        // Removing the key first makes the first call compute the value instead of reading one
        // left from an earlier run.
        redisServiceImpl.deleteObject(key);
        RequestBuilder request = post("/common/redis/test/easy-cache").contentType(MediaType.APPLICATION_JSON).content("{\"id\":7,\"name\":\"easy\"}");
        assertThat(call(request).getJSONObject("data").getStr("name")).isEqualTo("easy");
        // An expiry between 1 and 100 seconds shows the first call stored its result with a
        // limited TTL.
        assertThat(redisServiceImpl.getExpire(key, TimeUnit.SECONDS)).isBetween(1L, 100L);
        // the key view shows the stored object as its JSON text
        assertThat(call(get("/common/redis/easyCache/" + key)).getJSONObject("data").getStr("cacheValue")).contains("\"name\":\"easy\"");

        // a value put under the key by hand is what the next call answers
        redisServiceImpl.setCacheObject(key, ResultVO.builder().code(200).message("from redis").build(), 1L, TimeUnit.MINUTES);
        // The message of the hand-stored ResultVO comes back, so this answer came from Redis and
        // not from the method body.
        assertThat(call(request).getStr("message")).isEqualTo("from redis");
        redisServiceImpl.deleteObject(key);
    }

    @Test
    void preCacheRunnerReloadsEveryPreCacheBeanAtStartup() {
        // startsWith rather than an exact match: the startup runner's clear and init come first,
        // and later calls may follow them.
        assertThat(testRedisPreCache.calls).startsWith("distributedClear", "distributedInit");
    }
}
