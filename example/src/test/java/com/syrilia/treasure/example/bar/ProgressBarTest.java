package com.syrilia.treasure.example.bar;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.hutool.core.util.IdUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.syrilia.treasure.example.AbstractExampleTest;
import java.nio.charset.StandardCharsets;
import javax.annotation.Resource;
import org.junit.jupiter.api.Test;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * 003_bar: the demo bar (100 items of 3 s each) kept in each of the three caches.
 */
class ProgressBarTest extends AbstractExampleTest {

    private static final String[] CACHES = {"LOCAL", "REDIS", "CAFFEINE"};

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    @Resource
    private ConfigurableEnvironment environment;

    @Test
    void barStartsAndReportsItsProgressInEachCache() throws Exception {
        String barId = "bar-test-" + IdUtil.fastSimpleUUID();
        try {
            for (String cache : CACHES) {
                mockMvc.perform(start(barId, cache))
                        .andExpect(jsonPath("$.data.barStatus").value(0))
                        .andExpect(jsonPath("$.data.barKey").value("BAR:test:" + barId));
                // a second start while it runs is answered as running
                mockMvc.perform(start(barId, cache))
                        .andExpect(jsonPath("$.data.barStatus").value(1))
                        .andExpect(jsonPath("$.data.msg").value("进行中..."));
            }
            for (String cache : CACHES) {
                // items running: the bar reads as running (ING) with some items done
                JSONObject bar = awaitBar(barId, cache, b -> b.getInt("sucNum") > 0);
                assertThat(bar.getInt("totalNum")).isEqualTo(100);
                if (bar.getInt("sucNum") < 100) {
                    assertThat(bar.getInt("barStatus")).as(cache).isEqualTo(1);
                }
                bar = awaitBar(barId, cache, b -> b.getInt("barStatus") == 3);
                assertThat(bar.getStr("msg")).isEqualTo("已完成");
            }
        } finally {
            stringRedisTemplate.delete("BAR:test:" + barId);
        }
    }

    @Test
    void readingABarThatNeverRanAnswersTheBarException() throws Exception {
        for (String cache : CACHES) {
            mockMvc.perform(get("/common/bars/bar-test-never").param("barType", "test").param("cacheServiceType", cache))
                    .andExpect(jsonPath("$.message", containsString("BAR:test:bar-test-never进度条未在执行中")));
        }
        // under "prod" the friendly message is answered
        String[] profiles = environment.getActiveProfiles();
        environment.setActiveProfiles("prod");
        try {
            mockMvc.perform(get("/common/bars/bar-test-never").param("barType", "test").param("cacheServiceType", "REDIS"))
                    .andExpect(jsonPath("$.message", containsString("进度条处理失败,请稍后再试")));
        } finally {
            environment.setActiveProfiles(profiles);
        }
    }

    private org.springframework.test.web.servlet.RequestBuilder start(String barId, String cache) {
        return put("/common/bars/test/ca-sub").param("barId", barId).param("barType", "test").param("cacheServiceType", cache);
    }

    private JSONObject awaitBar(String barId, String cache, java.util.function.Predicate<JSONObject> until) throws Exception {
        JSONObject bar = null;
        for (int i = 0; i < 600; i++) {
            String body = mockMvc.perform(get("/common/bars/" + barId).param("barType", "test").param("cacheServiceType", cache))
                    .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
            bar = JSONUtil.parseObj(body).getJSONObject("data");
            if (until.test(bar)) {
                return bar;
            }
            Thread.sleep(100);
        }
        throw new AssertionError(cache + " bar did not get there: " + bar);
    }
}
