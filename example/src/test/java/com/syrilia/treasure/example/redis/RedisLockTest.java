/*
 * Covers Redis-based locking and delayed work: the simple lock endpoint, the delay task queue
 * through its endpoints and directly, the owner-checked share lock, the @DelayRemoves endpoint,
 * and the Lock4j annotation and template endpoints. Tests with fixed keys delete them before or
 * after use so reruns start clean, and the others make their keys unique with System.nanoTime.
 * Timing matters throughout. Several tests sleep so that a task falls due, a delayed removal
 * fires, or a first lock holder takes the lock before the second attempt.
 */
package com.syrilia.treasure.example.redis;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.json.JSONObject;
import com.syrilia.treasure.example.AbstractExampleTest;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

import top.syrilia.io.treasure.redis.core.IRedisCacheService;
import top.syrilia.io.treasure.redis.core.lock.RedisShareLockComponent;
import top.syrilia.io.treasure.redis.core.queue.DelayTask;
import top.syrilia.io.treasure.redis.core.queue.DelayTaskComponent;
import top.syrilia.io.treasure.redis.exception.ShareLockException;

/**
 * The simple lock, the share lock with the delay task queue, @DelayRemoves, @Lock4j and LockTemplate.
 */
class RedisLockTest extends AbstractExampleTest {

    @Resource
    IRedisCacheService redisServiceImpl;
    @Resource
    RedisShareLockComponent redisShareLockComponent;
    @Resource
    DelayTaskComponent delayTaskComponent;

    @Test
    void lockThenRefusedWithItsTtl() throws Exception {
        // A lock left by an earlier run would make the first call fail.
        redisServiceImpl.deleteObject("common_lock:test");
        assertThat(call(get("/common/redis/test/lock")).getInt("code")).isEqualTo(200);
        // The refusal reports the remaining TTL in seconds; accepting 59 or 60 allows for a second
        // ticking over between the two calls.
        assertThat(call(get("/common/redis/test/lock")).getStr("message")).matches("频繁的操作，请(59|60)秒后重试");
        redisServiceImpl.deleteObject("common_lock:test");
    }

    @Test
    void pushedDelayTaskIsConsumedOnce() throws Exception {
        // The 50 ms pause gives the pushed task time to land before the consume call.
        call(put("/common/redis/test/push-delay-task").param("taskId", "11"));
        ThreadUtil.sleep(50);
        assertThat(call(get("/common/redis/test/consume-delay-task")).getInt("code")).isEqualTo(200);
        // The second consume finds nothing, so the first call removed the task from the queue.
        assertThat(call(get("/common/redis/test/consume-delay-task")).getStr("message")).isEqualTo("暂时没有延迟任务需要执行哦～");
    }

    @Test
    void concurrentPullsTakeEachDueTaskOnce() {
        // nanoTime makes the queue key unique to this run.
        String key = "top:syrilia:io:treasure:redis:test:delayTask:" + System.nanoTime();
        List<Object> pulled = new CopyOnWriteArrayList<>();
        for (int round = 0; round < 20; round++) {
            // Each round pushes one task due 100 ms from now, then waits 150 ms so that the task
            // is due before the pulls.
            delayTaskComponent.push(DelayTask.builder().taskOrigin(round).startTime(new Date(System.currentTimeMillis() + 100)).build(), key);
            ThreadUtil.sleep(150);
            // concurrencyTest starts both pullers together, so they race for the same due task.
            ThreadUtil.concurrencyTest(2, () -> delayTaskComponent.pull(key).forEach(task -> pulled.add(task.getTaskOrigin())));
        }
        redisServiceImpl.deleteObject(key);
        // Exactly 0 to 19, in order and once each, means no task was taken twice and none was
        // lost.
        assertThat(pulled).containsExactlyElementsOf(IntStream.range(0, 20).boxed().collect(Collectors.toList()));
    }

    @Test
    void shareLockHoldsForItsOwnerOnly() {
        String key = "top:syrilia:io:treasure:redis:test:shareLock";
        // r1 holds the key for 10 seconds, and r2 can neither take it nor release it.
        assertThat(redisShareLockComponent.lock(key, "r1", 10L, TimeUnit.SECONDS)).isTrue();
        assertThat(redisShareLockComponent.tryLock(key, "r2", 10L, TimeUnit.SECONDS)).isFalse();
        assertThat(redisShareLockComponent.unLock(key, "r2")).isFalse();
        // Only the owner r1 can release the key, and after that r2 can take it.
        assertThat(redisShareLockComponent.unLock(key, "r1")).isTrue();
        assertThat(redisShareLockComponent.tryLock(key, "r2", 10L, TimeUnit.SECONDS)).isTrue();
        redisServiceImpl.deleteObject(key);
        // The key was deleted first, so this ShareLockException comes from the zero lease and not
        // from the lock being held.
        assertThatThrownBy(() -> redisShareLockComponent.lock(key, "r1", 0L, TimeUnit.SECONDS)).isInstanceOf(ShareLockException.class);
    }

    @Test
    void delayRemovesDeletesMatchingKeysAfterItsDelay() throws Exception {
        String key = "top:syrilia:io:treasure:redis:test:delayRemoves";
        redisServiceImpl.setCacheObject(key, "v", 1L, TimeUnit.MINUTES);
        call(delete("/common/redis/test/delay-removes"));
        // The value is still there right after the call, so the removal is deferred.
        assertThat(redisServiceImpl.<String, String>getCacheObject(key)).isEqualTo("v");
        // The 11-second wait has to outlast the delay the endpoint configures.
        ThreadUtil.sleep(11000);
        assertThat(redisServiceImpl.<String, String>getCacheObject(key)).isNull();
    }

    @Test
    void lock4jAnnotationAndTemplateRefuseASecondHolder() throws Exception {
        // nanoTime gives each run a fresh lock key.
        String key = "redis-test-" + System.nanoTime();
        for (String kind : new String[]{"ann", "tem"}) {
            String url = "/common/redis/test/redisson/lock4j/" + kind + "?key=" + key + "&value=v";
            // The first request runs in the background and holds the lock; its own answer is never
            // checked.
            CompletableFuture.runAsync(() -> {
                try {
                    mockMvc.perform(get(url));
                } catch (Exception ignored) {
                    // the holder's answer is not looked at
                }
            });
            // 1.5 s gives the background request time to take the lock before the second request
            // tries.
            ThreadUtil.sleep(1500);
            JSONObject second = call(get(url));
            // The annotation path and the template path report the refusal with different
            // messages, so each kind has its own expected text.
            assertThat(second.getStr("message")).as(kind).isEqualTo("ann".equals(kind) ? "系统运行时异常" : "获取分布式锁失败,请稍后再试");
        }
    }
}
