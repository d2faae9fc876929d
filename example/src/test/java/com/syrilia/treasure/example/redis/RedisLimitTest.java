/*
 * Checks the rate limiter, the resubmit guard and four Redisson rate limiter variants by calling
 * each endpoint twice in quick succession through get2nd. The first call must succeed with code
 * 200, so a refusal on the second call comes from the limiter and not from a broken endpoint.
 */
package com.syrilia.treasure.example.redis;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import cn.hutool.json.JSONObject;
import com.syrilia.treasure.example.AbstractExampleTest;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

import top.syrilia.io.treasure.redis.core.IRedisCacheService;

/**
 * @RateLimiter, @ReSubmit and the four @RedissonRateLimiter variants: the second call is refused.
 */
class RedisLimitTest extends AbstractExampleTest {

    @Resource
    IRedisCacheService redisServiceImpl;

    JSONObject get2nd(String url) throws Exception {
        JSONObject first = call(get(url));
        assertThat(first.getInt("code")).as(url).isEqualTo(200);
        return call(get(url));
    }

    @Test
    void rateLimitRefusesTheSecondCallWithinTheWindow() throws Exception {
        // Clearing the limiter's key stops a count left by an earlier run from refusing the first
        // call.
        redisServiceImpl.deleteObject("top:syrilia:io:treasure:redis:rateLimit:RedisIndexController:testRateLimit");
        assertThat(get2nd("/common/redis/test/rate-limit").getStr("message")).contains("访问过于频繁");
    }

    @Test
    void reSubmitRefusesTheRepeatWithItsMessage() throws Exception {
        // Removes every key under this prefix, because the resubmit guard appends further text to
        // it.
        redisServiceImpl.removeKeys("top:syrilia:io:treasure:redis:reSubmit:RedisIndexController:testResubmit:*");
        assertThat(get2nd("/common/redis/test/re-submit").getStr("message")).contains("测试重复提交请求");
    }

    @Test
    void redissonRateLimitersRefuseTheSecondCallWithinOneSecond() throws Exception {
        // A fresh p1 on each run stops variants that key on the parameter from seeing an earlier
        // run's count.
        String p1 = "p" + System.nanoTime();
        for (String variant : new String[]{"all", "ip", "cluster", "key"}) {
            JSONObject second = get2nd("/common/redis/test/redisson/rate-limit-" + variant + "?p1=" + p1);
            assertThat(second.getStr("message")).as(variant).contains("访问过于频繁");
        }
    }
}
