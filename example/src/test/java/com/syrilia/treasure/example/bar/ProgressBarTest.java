/*
 * Exercises the progress-bar starter through its HTTP endpoints and directly. It starts the demo
 * bar and polls it to completion in each cache kind, checks the error message for an unknown bar
 * under the default and prod profiles, checks the local cache's setIfAbsent, creates the demo task
 * bean, and runs a hand-built bar on one thread with a failing item. Bar keys take the form
 * BAR:test:<id>.
 */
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
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import javax.annotation.Resource;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import top.syrilia.io.treasure.bar.core.AbstractProgressBar;
import top.syrilia.io.treasure.bar.enums.BarStatus;
import top.syrilia.io.treasure.bar.enums.BarType;
import top.syrilia.io.treasure.bar.model.bo.BarBO;
import top.syrilia.io.treasure.bar.test.TestProgressBarTask;
import top.syrilia.io.treasure.base.core.cache.ICacheService;

/**
 * 003_bar: the demo bar (100 items of 3 s each) kept in each of the three caches.
 */
class ProgressBarTest extends AbstractExampleTest {

    /**
     * Values passed as cacheServiceType; the endpoint tests loop over each entry.
     */
    private static final String[] CACHES = {"LOCAL", "REDIS", "CAFFEINE"};

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    @Resource
    private ConfigurableEnvironment environment;

    @Resource(name = "localCacheServiceImpl")
    private ICacheService localCacheServiceImpl;

    @Resource
    private ApplicationContext applicationContext;

    @Test
    void barStartsAndReportsItsProgressInEachCache() throws Exception {
        // A random id keeps runs from colliding with bars left in shared caches such as Redis.
        String barId = "bar-test-" + IdUtil.fastSimpleUUID();
        try {
            for (String cache : CACHES) {
                // The first start should answer status 0 with the composed key. The immediate
                // second start finds the bar already claimed and answers 1 with the running
                // message.
                mockMvc.perform(start(barId, cache))
                        .andExpect(jsonPath("$.data.barStatus").value(0))
                        .andExpect(jsonPath("$.data.barKey").value("BAR:test:" + barId));
                // a second start while it runs is answered as running
                mockMvc.perform(start(barId, cache))
                        .andExpect(jsonPath("$.data.barStatus").value(1))
                        .andExpect(jsonPath("$.data.msg").value("进行中..."));
            }
            // All three bars are started first and then awaited one by one, so their run times
            // overlap instead of adding up.
            for (String cache : CACHES) {
                // items running: the bar reads as running (ING) with some items done
                JSONObject bar = awaitBar(barId, cache, b -> b.getInt("sucNum") > 0);
                assertThat(bar.getInt("totalNum")).isEqualTo(100);
                // The running-status check applies only if the poll landed before all 100 items
                // were done.
                if (bar.getInt("sucNum") < 100) {
                    assertThat(bar.getInt("barStatus")).as(cache).isEqualTo(1);
                }
                // Polls until status 3, whose message must read 已完成.
                bar = awaitBar(barId, cache, b -> b.getInt("barStatus") == 3);
                assertThat(bar.getStr("msg")).isEqualTo("已完成");
            }
        } finally {
            // Removes the Redis entry so the shared store keeps no test bars.
            stringRedisTemplate.delete("BAR:test:" + barId);
        }
    }

    @Test
    void readingABarThatNeverRanAnswersTheBarException() throws Exception {
        for (String cache : CACHES) {
            // An id that was never started yields the bar exception's message, which names the
            // composed key.
            mockMvc.perform(get("/common/bars/bar-test-never").param("barType", "test").param("cacheServiceType", cache))
                    .andExpect(jsonPath("$.message", containsString("BAR:test:bar-test-never进度条未在执行中")));
        }
        // under "prod" the friendly message is answered
        String[] profiles = environment.getActiveProfiles();
        // Switches the shared context's profiles for one request and restores the saved array in
        // finally, because every test class reuses this context.
        environment.setActiveProfiles("prod");
        try {
            mockMvc.perform(get("/common/bars/bar-test-never").param("barType", "test").param("cacheServiceType", "REDIS"))
                    .andExpect(jsonPath("$.message", containsString("进度条处理失败,请稍后再试")));
        } finally {
            environment.setActiveProfiles(profiles);
        }
    }

    @Test
    void localCacheKeepsWhatSetIfAbsentClaimed() {
        String key = "bar-test-claim-" + IdUtil.fastSimpleUUID();
        // The first claim on a fresh key succeeds; the second fails and must leave the first value
        // in place.
        assertThat(localCacheServiceImpl.setIfAbsent(key, "v", 1L, TimeUnit.MINUTES)).isTrue();
        assertThat(localCacheServiceImpl.setIfAbsent(key, "w", 1L, TimeUnit.MINUTES)).isFalse();
        assertThat((String) localCacheServiceImpl.getCacheObject(key)).isEqualTo("v");
        localCacheServiceImpl.deleteObject(key);
    }

    @Test
    void theContainerCanBuildTheDemoTaskAsComponentScanningDoes() {
        // createBean runs full injection on the demo task, which fails the test if any dependency
        // cannot be resolved.
        assertThat(applicationContext.getAutowireCapableBeanFactory().createBean(TestProgressBarTask.class)).isNotNull();
    }

    @Test
    void barOnASingleThreadEndsAndKeepsItsFailedItem() throws Exception {
        // A single worker runs the two items one after the other.
        ThreadPoolTaskExecutor single = new ThreadPoolTaskExecutor();
        single.setCorePoolSize(1);
        single.initialize();
        CountDownLatch ended = new CountDownLatch(1);
        // Anonymous bar that overrides only the hooks this test needs: the local cache, the
        // single-thread pool, two items of which the first throws, and an after hook that signals
        // the end.
        AbstractProgressBar<Integer, Void> bar = new AbstractProgressBar<>() {
            protected ICacheService getCacheService() {
                return localCacheServiceImpl;
            }

            protected ThreadPoolTaskExecutor getAsyncExecutor() {
                return single;
            }

            protected List<Supplier<Integer>> getBarItems(Void param) {
                return List.of(() -> {
                    throw new IllegalStateException("bar-test-item-boom");
                }, () -> 2);
            }

            protected void after(String barId, BarType barType, String barKey, Void param, List<Integer> resultData) {
                ended.countDown();
            }
        };
        String barId = "bar-test-" + IdUtil.fastSimpleUUID();
        // The parameter is null because getBarItems ignores it.
        bar.execute(barId, BarType.TEST, 2, null);
        assertThat(ended.await(10, TimeUnit.SECONDS)).isTrue();
        // Shutting the pool down and awaiting termination ensures no item is still running when
        // the state is read.
        single.getThreadPoolExecutor().shutdown();
        assertThat(single.getThreadPoolExecutor().awaitTermination(5, TimeUnit.SECONDS)).isTrue();
        BarBO result = bar.queryProcess(barId, BarType.TEST);
        // One of the two items succeeded. The failing item should leave status FAIL, with its
        // exception message kept.
        assertThat(result.getSucNum()).isEqualTo(1);
        assertThat(result.getBarStatus()).isEqualTo(BarStatus.FAIL.getCode());
        assertThat(result.getMsg()).contains("bar-test-item-boom");
    }

    private org.springframework.test.web.servlet.RequestBuilder start(String barId, String cache) {
        // Starts the test bar through the ca-sub endpoint with barType test and the given cache.
        return put("/common/bars/test/ca-sub").param("barId", barId).param("barType", "test").param("cacheServiceType", cache);
    }

    private JSONObject awaitBar(String barId, String cache, java.util.function.Predicate<JSONObject> until) throws Exception {
        JSONObject bar = null;
        // Polls up to 600 times at 100 ms, about a minute, each time taking the data node of the
        // bar query.
        for (int i = 0; i < 600; i++) {
            String body = mockMvc.perform(get("/common/bars/" + barId).param("barType", "test").param("cacheServiceType", cache))
                    .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
            bar = JSONUtil.parseObj(body).getJSONObject("data");
            if (until.test(bar)) {
                return bar;
            }
            Thread.sleep(100);
        }
        // The timeout message includes the last bar state seen, to help diagnosis.
        throw new AssertionError(cache + " bar did not get there: " + bar);
    }
}
