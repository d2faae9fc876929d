/*
 * Integration tests that drive the example's Redisson endpoints over MockMvc and then inspect
 * Redis directly through the injected RedissonClient to check what those calls did. Each test
 * pairs an HTTP call with a direct read: the subscriber count on a topic, the contents of priority
 * and bounded queues, the internal keys of a delayed queue, and a geo distance. The queue tests
 * share one key prefix and end by draining or deleting their keys so reruns start from a known
 * state. The delayed-queue test depends on call order: offer, remove, subscribe, offer, wait,
 * destroy.
 */
package com.syrilia.treasure.example.redis;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.json.JSONObject;
import com.syrilia.treasure.example.AbstractExampleTest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.redisson.api.RPriorityQueue;
import org.redisson.api.RedissonClient;

import top.syrilia.io.treasure.redis.core.IRedisCacheService;
import top.syrilia.io.treasure.redis.core.queue.PriorityTask;

/**
 * Redisson publish/subscribe, the priority, bounded and delayed queues and the geo distance.
 */
class RedissonTest extends AbstractExampleTest {

    /**
     * Key prefix shared by the queue tests; each test appends its own suffix so the queues do not
     * collide.
     */
    static final String Q = "top:syrilia:io:treasure:redis:test:queue:";

    /**
     * Used to read queue, topic and key state straight from Redis, independent of the endpoints
     * under test.
     */
    @Resource
    RedissonClient redissonClient;
    /**
     * The cache service whose subscribe method the publish/subscribe test registers its own
     * listener through.
     */
    @Resource
    IRedisCacheService redissonServiceImpl;

    @Test
    void subscribeThenPublishReachesSubscribers() throws Exception {
        // The channel name includes nanoTime so it is unique per run, which lets the subscriber
        // count below be exactly 1, coming only from the endpoint's subscription.
        String channel = "redis-test-channel-" + System.nanoTime();
        call(get("/common/redis/test/redisson/sub").param("channel", channel));
        assertThat(redissonClient.getTopic(channel).countSubscribers()).isEqualTo(1);
        List<String> received = new CopyOnWriteArrayList<>();
        // The test's own listener collects into a CopyOnWriteArrayList because messages arrive on
        // a Redisson thread while this thread polls the list.
        redissonServiceImpl.subscribe(channel, String.class, received::add);
        call(get("/common/redis/test/redisson/pub").param("channel", channel).param("msg", "hello"));
        // Polls for at most 50 × 100 ms = 5 s and stops as soon as a message arrives.
        for (int i = 0; i < 50 && received.isEmpty(); i++) {
            ThreadUtil.sleep(100);
        }
        // containsExactly also proves the test listener got the published message once, not twice.
        assertThat(received).containsExactly("hello");
    }

    @Test
    void priorityQueueAddRemoveDrain() throws Exception {
        String name = Q + "priority";
        // The GET fills the queue; the test then reads it directly and expects 10 tasks in
        // PriorityTask's natural order.
        call(get("/common/redis/test/redisson/queue-priority").param("queueName", name));
        RPriorityQueue<PriorityTask> queue = redissonClient.getPriorityQueue(name);
        List<PriorityTask> tasks = queue.readAll();
        assertThat(tasks).hasSize(10).isSorted();
        // The last task is removed by its taskOrigin and orderNum, so the size drops from 10 to 9.
        PriorityTask last = tasks.get(9);
        assertThat(call(delete("/common/redis/test/redisson/queue-priority").param("queueName", name)
                .param("taskOrigin", (String) last.getTaskOrigin()).param("orderNum", last.getOrderNum().toString())).getInt("code")).isEqualTo(200);
        assertThat(queue.size()).isEqualTo(9);
        // The PUT drains the queue; Redis removes an emptied key, so isExists turns false.
        call(put("/common/redis/test/redisson/queue-priority").param("queueName", name));
        assertThat(queue.isExists()).isFalse();
    }

    @Test
    void boundedQueueAddRemoveDrainAndFillAgain() throws Exception {
        String name = Q + "bounded";
        // Runs twice to show that a drained bounded queue with capacity 3 can be filled to
        // data-0..data-2 again.
        for (int run = 0; run < 2; run++) {
            assertThat(call(get("/common/redis/test/redisson/queue-bounded").param("queueName", name).param("capacity", "3")).getInt("code")).isEqualTo(200);
            assertThat(redissonClient.getBoundedBlockingQueue(name).readAll()).containsExactly("data-0", "data-1", "data-2");
            // Removing the middle element leaves the rest in their original order.
            call(delete("/common/redis/test/redisson/queue-bounded").param("queueName", name).param("data", "data-1"));
            assertThat(redissonClient.getBoundedBlockingQueue(name).readAll()).containsExactly("data-0", "data-2");
            call(put("/common/redis/test/redisson/queue-bounded").param("queueName", name));
            assertThat(redissonClient.getBoundedBlockingQueue(name).size()).isZero();
        }
        // Deletes the queue key so the next run starts without leftover elements.
        redissonClient.getBoundedBlockingQueue(name).delete();
    }

    @Test
    void delayedQueueDeliversAfterTheDelayAndRemovesBeforeIt() throws Exception {
        String name = Q + "delayed";
        // Redisson keeps delayed elements in this timeout sorted set and a companion list until
        // they are due; the test names both keys to inspect and clear them.
        String delaySet = "redisson_delay_queue_timeout:{" + name + "}";
        // Clears leftovers from earlier runs so the size assertions below count only this run's
        // elements.
        redissonClient.getKeys().delete(name, delaySet, "redisson_delay_queue:{" + name + "}");
        // b1 is offered with a 60 s delay and removed while still pending, which the 200 code
        // confirms.
        call(get("/common/redis/test/redisson/queue-delayed").param("queueName", name).param("businessId", "b1").param("delaySeconds", "60"));
        assertThat(call(delete("/common/redis/test/redisson/queue-delayed").param("queueName", name).param("businessId", "b1")).getInt("code")).isEqualTo(200);

        call(get("/common/redis/test/redisson/queue-delayed-sub").param("queueName", name));
        // b2 is due after 1 s, so right after the offer it must still be the single entry of the
        // delay set.
        call(get("/common/redis/test/redisson/queue-delayed").param("queueName", name).param("businessId", "b2").param("delaySeconds", "1"));
        assertThat(redissonClient.getScoredSortedSet(delaySet).size()).isOne();
        // Waits up to 5 s for the delay list to empty, i.e. for b2 to come due.
        for (int i = 0; i < 50 && redissonClient.getKeys().countExists("redisson_delay_queue:{" + name + "}") > 0; i++) {
            ThreadUtil.sleep(100);
        }
        // Both the delay list and the target queue being gone shows that the subscriber consumed
        // b2 after it moved.
        assertThat(redissonClient.getKeys().countExists("redisson_delay_queue:{" + name + "}", name)).isZero();

        // after the destroy nothing moves an element offered before it out of the delay set
        call(get("/common/redis/test/redisson/queue-delayed").param("queueName", name).param("businessId", "b3").param("delaySeconds", "1"));
        assertThat(call(delete("/common/redis/test/redisson/queue-delayed-des").param("queueName", name)).getInt("code")).isEqualTo(200);
        // 2.5 s exceeds b3's 1 s delay, so a still-present entry shows nothing transferred it
        // after the destroy.
        ThreadUtil.sleep(2500);
        assertThat(redissonClient.getScoredSortedSet(delaySet).size()).isOne();
    }

    @Test
    void geoDistanceBetweenTwoPoints() throws Exception {
        JSONObject result = call(get("/common/redis/test/redisson/geo-distance").param("pSName", "beijing").param("pSLatitude", "39.9042").param("pSLongitude", "116.4074")
                .param("pEName", "shanghai").param("pELatitude", "31.2304").param("pELongitude", "121.4737").param("unit", "KILOMETERS"));
        // The tolerance band around roughly 1068 km absorbs geohash rounding of the two stored
        // points.
        assertThat(result.getDouble("data")).isBetween(1060.0, 1075.0);
    }
}
