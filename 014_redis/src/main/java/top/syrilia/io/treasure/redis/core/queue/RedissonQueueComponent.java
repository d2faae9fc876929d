/*
 * Wraps three kinds of Redisson queue, each addressed by name: a priority queue, a bounded
 * blocking queue, and a delayed queue that feeds a blocking queue. A delayed element goes into an
 * RDelayedQueue and appears in the blocking queue of the same name once its delay has passed. A
 * consumer registered through subscribeBlockingQueue then receives it. The delayedQueues map holds
 * one delayed handle per name until destroyDelayedQueue removes and destroys it.
 */
package top.syrilia.io.treasure.redis.core.queue;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.annotation.Resource;

import org.redisson.api.RBlockingQueue;
import org.redisson.api.RDelayedQueue;
import org.redisson.api.RedissonClient;

/**
 * <h1>redisson 队列组件</h1>
 * <p>优先队列、有界阻塞队列、延迟队列</p>
 */
public class RedissonQueueComponent {

    @Resource
    private RedissonClient redissonClient;

    /**
     * One RDelayedQueue per queue name: Redisson counts each instance as a user of the queue's
     * transfer, and destroy() releases only its own.
     */
    private final Map<String, RDelayedQueue<?>> delayedQueues = new ConcurrentHashMap<>();

    /*----------------------------------优先队列---------------------------------*/

    public void destroyPriorityQueue(String queueName) {
        // delete drops the queue together with all its elements.
        redissonClient.getPriorityQueue(queueName).delete();
    }

    public <T> boolean addPriorityQueueObject(String queueName, T data) {
        return redissonClient.<T>getPriorityQueue(queueName).offer(data);
    }

    public <T> boolean removePriorityQueueObject(String queueName, T data) {
        return redissonClient.<T>getPriorityQueue(queueName).remove(data);
    }

    public <T> T getPriorityQueueObject(String queueName) {
        // poll returns the head by the queue's ordering, or null when the queue is empty.
        return redissonClient.<T>getPriorityQueue(queueName).poll();
    }

    /*----------------------------------有界阻塞队列---------------------------------*/

    public void destroyBoundedQueue(String queueName) {
        redissonClient.getBoundedBlockingQueue(queueName).delete();
    }

    public boolean trySetBoundedQueueCapacity(String queueName, int capacity) {
        // Succeeds only when no capacity has been set yet, and returns false otherwise.
        return redissonClient.getBoundedBlockingQueue(queueName).trySetCapacity(capacity);
    }

    public <T> boolean addBoundedQueueObject(String queueName, T data) {
        // offer does not wait: it returns false when the queue is full.
        return redissonClient.<T>getBoundedBlockingQueue(queueName).offer(data);
    }

    public <T> boolean removeBoundedQueueObject(String queueName, T data) {
        return redissonClient.<T>getBoundedBlockingQueue(queueName).remove(data);
    }

    public <T> T getBoundedQueueObject(String queueName) {
        // Returns null without blocking when the queue is empty.
        return redissonClient.<T>getBoundedBlockingQueue(queueName).poll();
    }

    /*----------------------------------延迟队列---------------------------------*/

    /**
     * 订阅阻塞队列，isDelayed 为 true 时同时启动该队列的延迟转移
     */
    public <T> void subscribeBlockingQueue(String queueName, Consumer<T> consumer, boolean isDelayed) {
        RBlockingQueue<T> queue = redissonClient.getBlockingQueue(queueName);
        if (isDelayed) {
            // Creating the delayed handle before subscribing starts moving due elements into the
            // queue this consumer listens on.
            getDelayedQueue(queueName);
        }
        // consumer is called once for each element taken from the queue.
        queue.subscribeOnElements(consumer);
    }

    public <T> void addDelayedQueueObject(String queueName, T data, long delay, TimeUnit timeUnit) {
        // data reaches subscribers only after the delay has passed; with delay 30 and SECONDS, it
        // moves after about half a minute.
        getDelayedQueue(queueName).offer(data, delay, timeUnit);
    }

    public <T> boolean removeDelayedQueueObject(String queueName, T data) {
        // Finds only elements still waiting out their delay; one already moved to the blocking
        // queue is not found.
        return getDelayedQueue(queueName).remove(data);
    }

    public void destroyDelayedQueue(String queueName) {
        // Removing from the map first means the next delayed call for this name creates a fresh
        // handle; an unknown name does nothing.
        RDelayedQueue<?> delayedQueue = delayedQueues.remove(queueName);
        if (Objects.nonNull(delayedQueue)) {
            delayedQueue.destroy();
        }
    }

    @SuppressWarnings("unchecked")
    private <T> RDelayedQueue<T> getDelayedQueue(String queueName) {
        // computeIfAbsent on the concurrent map gives concurrent callers the same handle for a
        // name.
        return (RDelayedQueue<T>) delayedQueues.computeIfAbsent(queueName, name -> redissonClient.getDelayedQueue(redissonClient.getBlockingQueue(name)));
    }
}
