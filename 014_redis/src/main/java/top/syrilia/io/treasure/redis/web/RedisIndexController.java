/*
 * Exposes HTTP endpoints under common/redis. Some of them inspect and clear Redis cache keys. The
 * rest are test endpoints for the project's annotation-driven cache, rate-limit, resubmit and
 * delayed-removal features, for manual, shared and Lock4j locks, a delay task list, Redisson
 * pub/sub, priority, bounded and delayed queues, and geo distance. Each method hands its work to
 * an injected component and wraps the outcome with success/failure or ResultVOGenerator. The
 * controller keeps no state of its own: fixed keys tie the delay-task push and consume endpoints
 * together, and the queue endpoints share state only through the queueName the caller passes to
 * each add, remove and get call.
 */
package top.syrilia.io.treasure.redis.web;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.lock.LockInfo;
import com.baomidou.lock.LockTemplate;
import com.baomidou.lock.annotation.Lock4j;
import com.baomidou.lock.executor.RedissonLockExecutor;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.redisson.api.GeoUnit;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.connection.DataType;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import top.syrilia.io.treasure.base.util.bean.BeanCopyUtils;
import top.syrilia.io.treasure.base.util.date.DatePlusUtils;
import top.syrilia.io.treasure.base.util.thread.ThreadUtils;
import top.syrilia.io.treasure.base.util.uuid.IdUtils;
import top.syrilia.io.treasure.redis.annotation.DelayRemoves;
import top.syrilia.io.treasure.redis.annotation.EasyCache;
import top.syrilia.io.treasure.redis.annotation.RateLimiter;
import top.syrilia.io.treasure.redis.annotation.ReSubmit;
import top.syrilia.io.treasure.redis.annotation.RedissonRateLimiter;
import top.syrilia.io.treasure.redis.autoconfigure.RedisProperties;
import top.syrilia.io.treasure.redis.constant.RedisConstant;
import top.syrilia.io.treasure.redis.core.IRedisCacheService;
import top.syrilia.io.treasure.redis.core.lock.RedisShareLockComponent;
import top.syrilia.io.treasure.redis.core.queue.DelayTask;
import top.syrilia.io.treasure.redis.core.queue.DelayTaskComponent;
import top.syrilia.io.treasure.redis.core.queue.PriorityTask;
import top.syrilia.io.treasure.redis.core.queue.RedissonQueueComponent;
import top.syrilia.io.treasure.redis.enums.LimitType;
import top.syrilia.io.treasure.redis.model.bo.CacheBO;
import top.syrilia.io.treasure.redis.model.vo.CacheVO;
import top.syrilia.io.treasure.redis.model.vo.EasyCacheSubmitVO;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;
import top.syrilia.io.treasure.webplus.model.vo.ResultVOGenerator;
import top.syrilia.io.treasure.webplus.web.controller.BaseViewController;

/**
 * redis 首页 相关接口
 */
@RestController
@RequestMapping("common/redis")
public class RedisIndexController implements BaseViewController {

    /*----------------------------------log----------------------------------*/

    private static final Logger log = LoggerFactory.getLogger(RedisIndexController.class);

    /*----------------------------------component----------------------------------*/

    @Resource
    private IRedisCacheService redisServiceImpl;
    /**
     * 默认的 redisson 实现
     */
    @Resource
    private IRedisCacheService redissonServiceImpl;

    /**
     * Source of the configured cache prefixes that getCaches returns; that list comes from
     * configuration, not from scanning Redis.
     */
    @Resource
    private RedisProperties redisProperties;

    /**
     * Used only in getCache, to ask Redis for the key's data type before choosing how to read it.
     */
    @Resource
    private RedisTemplate<Object, Object> redisTemplate;

    /**
     * Shared lock that testConsumeTestDelayTask takes around its pull, keyed by a fixed lock key
     * and a per-call request id.
     */
    @Resource
    private RedisShareLockComponent redisShareLockComponent;

    /**
     * Stores and reads the test delay tasks; push and pull must use the same key string for one to
     * see the other's tasks.
     */
    @Resource
    private DelayTaskComponent delayTaskComponent;

    @Resource
    private LockTemplate lockTemplate;

    /**
     * Backs every Redisson queue test endpoint; each of its calls is addressed by the
     * caller-supplied queue name.
     */
    @Resource
    private RedissonQueueComponent redissonQueueComponent;

    /*----------------------------------common_redis---------------------------------*/

    /**
     * 获取 redis 基本运行信息
     *
     * @return 运行信息
     */
    @GetMapping("/info")
    public ResultVO getInfo() {
        // Returns whatever running-info object the redis service builds, wrapped in a success
        // result.
        return success(redisServiceImpl.getSingleInfo());
    }

    /**
     * 获取 redis 所有缓存前缀
     *
     * @return 分组的前缀列表与信息
     */
    @GetMapping
    public ResultVO<List<CacheVO>> getCaches() {
        // This list comes from RedisProperties, so it shows configured prefixes even when no
        // matching keys exist in Redis.
        List<CacheBO> caches = redisProperties.getCaches();
        // Copies each configured CacheBO into a CacheVO, so the response keeps the same order and
        // size as the configuration list.
        List<CacheVO> cacheVOS = BeanCopyUtils.copyList(caches, CacheVO.class);
        return success(cacheVOS);
    }

    /**
     * 获取 redis 所有 key 根据前缀
     *
     * @param keyPrefix 缓存分组前缀
     * @return 已知前缀下所有缓存key
     */
    @GetMapping("/{keyPrefix}")
    public ResultVO<Collection<String>> getKeys(@PathVariable("keyPrefix") String keyPrefix) {
        // Appends "*" to turn the prefix into a match pattern, so prefix "user" also matches a key
        // such as "username:1", not just "user:" keys.
        return success(redisServiceImpl.getKeys(keyPrefix + "*"));
    }

    /**
     * 获取 key 的缓存信息
     *
     * @param keyPrefix 缓存分组前缀
     * @param key       缓存实际key
     * @return key对应的缓存信息
     */
    @GetMapping("/{keyPrefix}/{key}")
    public ResultVO<CacheVO> getCache(@PathVariable("keyPrefix") String keyPrefix,
                                      @PathVariable("key") String key) {
        // a hash, such as a bar, is read as its map
        Object value = DataType.HASH == redisTemplate.type(key) ? redisServiceImpl.getCacheMap(key) : redisServiceImpl.getCacheObject(key);
        // Serialises the map or object to a JSON string so any stored type fits CacheVO's string
        // field; a missing key gives the JSON of null.
        String cacheValue = JSONUtil.toJsonStr(value);
        CacheVO cacheVO = CacheVO.builder()
                .keyPrefix(keyPrefix)
                .cacheKey(key)
                .cacheValue(cacheValue)
                .build();
        // keyPrefix is only echoed into the response; the lookup itself uses key alone.
        return success(cacheVO);
    }

    /**
     * 根据已知缓存名称删除缓存
     *
     * @param keyPrefix 缓存分组前缀
     * @return 执行结果
     */
    @PutMapping("/{keyPrefix}")
    public ResultVO<String> cleanCaches(@PathVariable("keyPrefix") String keyPrefix) {
        // Same prefix + "*" pattern as getKeys, so every key matched there is removed here,
        // including ones that merely start with the same letters.
        redisServiceImpl.removeKeys(keyPrefix + "*");
        return success();
    }

    /**
     * 删除 key 的缓存
     *
     * @param key 缓存KEY
     * @return 执行结果
     */
    @DeleteMapping("/{key}")
    public ResultVO<String> cleanCache(@PathVariable("key") String key) {
        // Deletes exactly one key by name; no prefix or pattern is applied.
        redisServiceImpl.deleteObject(key);
        return success();
    }

    /**
     * 删除所有缓存
     *
     * @return 执行结果
     */
    @DeleteMapping
    public ResultVO<String> cleanAllCache() {
        // The bare "*" pattern matches every key name, so this clears everything the redis service
        // can reach, not one cache group.
        redisServiceImpl.removeKeys("*");
        return success();
    }


    /**
     * 简单缓存-测试
     *
     * @param easyCacheSubmitVO 提交obj
     * @return 结果
     */
    @PostMapping("/test/easy-cache")
    @EasyCache(keyParams = {"#easyCacheSubmitVO.getId()", "#easyCacheSubmitVO.getName()"},
            time = 100, returnType = ResultVO.class)
    public ResultVO<EasyCacheSubmitVO> testEasyCache(@RequestBody EasyCacheSubmitVO easyCacheSubmitVO) {
        // Echoes the body back; its id and name are the two key expressions given to @EasyCache,
        // with a time of 100 and ResultVO as the declared return type.
        return success(easyCacheSubmitVO);
    }

    /**
     * 接口限流-测试 30 秒 1 次
     *
     * @return 结果
     */
    @GetMapping("/test/rate-limit")
    @RateLimiter(time = 30, count = 1)
    public ResultVO<String> testRateLimit() {
        // The body does nothing; any limiting comes entirely from @RateLimiter, configured for a
        // count of 1 in a time of 30.
        return success();
    }

    /**
     * 防重操作-测试 10 秒 无法重复提交
     *
     * @return 结果
     */
    @GetMapping("/test/re-submit")
    @ReSubmit(message = "测试重复提交请求", isDeleteKey = false, time = 10)
    public ResultVO<String> testResubmit() {
        // The body does nothing; resubmit blocking comes from @ReSubmit with a time of 10 and
        // isDeleteKey set to false.
        return success();
    }

    /**
     * 简单锁-测试 请求锁 一分钟内不要重复提交
     *
     * @return 结果
     */
    @GetMapping("/test/lock")
    public ResultVO<String> testLock() {
        // Sets the fixed key only if it is absent, with a one-minute expiry, so only the first
        // call in each minute succeeds.
        boolean ifAbsent = redisServiceImpl.setIfAbsent("common_lock:".concat("test"), "lock test", 1L, TimeUnit.MINUTES);
        // Read on every call, before the outcome is known, so a refused call can report the time
        // left; for example, a call 20 seconds after a successful one sees about 40 seconds.
        long expire = redisServiceImpl.getExpire("common_lock:".concat("test"), TimeUnit.SECONDS);
        // A true result means this call created the key and owns the minute window; any other call
        // falls through to the failure message.
        if (ObjectUtil.isNotNull(ifAbsent) && ifAbsent) {
            return success();
        }
        // Builds the retry message from the remaining TTL, e.g. "请40秒后重试" for 40 seconds left.
        String message = CharSequenceUtil.format("频繁的操作，请{}秒后重试", expire);
        return failure(message);
    }

    /*----------------------------------延迟任务---------------------------------*/
    @PutMapping("/test/push-delay-task")
    public ResultVO<String> testPushDelayTask(@RequestParam Long taskId) {
        // 延迟任务
        DelayTask delayTask = DelayTask.builder()
                .taskOrigin(taskId)
                .startTime(new Date(System.currentTimeMillis() + 10L))
                .build();
        // 推入任务
        delayTaskComponent.push(delayTask, "top:syrilia:io:treasure:redis:delayTask:test");
        // The task's start time is only 10 ms ahead, so it is due almost as soon as it is pushed,
        // under the same key the consume endpoint pulls from.
        return success();
    }

    /**
     * Pulls the due delay tasks under a five-minute shared lock. The pulled tasks are only logged,
     * and an empty pull is reported as a failure.
     */
    @GetMapping("/test/consume-delay-task")
    public ResultVO<String> testConsumeTestDelayTask() {
        // Lock key is separate from the task key, so holding the lock does not touch the stored
        // tasks.
        String lockKey = "top:syrilia:io:treasure:redis:delayTask:test:lock";
        // Must equal the key used in testPushDelayTask, or this pull never sees the pushed tasks.
        String delayTaskKey = "top:syrilia:io:treasure:redis:delayTask:test";
        // A fresh UUID per request is passed to both lock and unLock, tying the release to the
        // value this call locked with.
        String requestId = IdUtils.fastUUID();
        try {
            // Lock lifetime of five minutes caps how long a crashed holder can block other
            // consumers.
            boolean lock = redisShareLockComponent.lock(lockKey, requestId, 5L, TimeUnit.MINUTES);
            // Another caller holds the lock, so this one returns at once instead of pulling
            // concurrently.
            if (!lock) {
                return failure("资源抢占，请您稍后再试...");
            }
            // Tasks come back as a collection; they are only logged here and not processed
            // further.
            Collection<DelayTask> delayTasks = delayTaskComponent.pull(delayTaskKey);
            log.info("{},[消费测试延迟任务]，拉取到延迟任务:{}", RedisConstant.L_P_S, JSONUtil.toJsonStr(delayTasks));
            // A null or empty collection both count as nothing due, and the caller gets a failure
            // message rather than success.
            if (CollUtil.isEmpty(delayTasks)) {
                return failure("暂时没有延迟任务需要执行哦～");
            }
        } catch (Exception e) {
            // Any exception in locking or pulling is logged with its stack trace and turned into a
            // generic failure result instead of propagating.
            log.info("{},[消费测试延迟任务]，执行失败:{}", RedisConstant.L_P_S, e.getMessage(), e);
            return failure("服务器开小差了请您稍后再试...");
        } finally {
            // The finally block runs on every path out of the try, including each early return and
            // the exception path.
            redisShareLockComponent.unLock(lockKey, requestId);
        }
        // Reached only when tasks were pulled and no exception occurred.
        return success();
    }

    /**
     * 延迟删除-测试 匹配 top* 的缓存
     *
     * @return 执行结果
     */
    @DeleteMapping("/test/delay-removes")
    @DelayRemoves(time = 10000L, keyPattern = "top*")
    public ResultVO<String> testDelayRemoves() {
        // The body does nothing; @DelayRemoves carries the pattern top* and a time of 10000.
        return success();
    }

    /*----------------------------------redisson下注解区---------------------------------*/

    /**
     * 全局限流：Redisson 版-测试 1 秒 1 次
     *
     * @return 结果
     */
    @RedissonRateLimiter(count = 1, time = 1)
    @GetMapping("/test/redisson/rate-limit-all")
    public ResultVO<String> testRedissonRateLimitAll(String p1) {
        // p1 is an optional query parameter echoed back; limiting comes from the annotation, with
        // count 1 and time 1 and no limitType set.
        return success(p1);
    }

    /**
     * Ip级限流：Redisson 版-测试 1 秒 1 次
     *
     * @return 结果
     */
    @RedissonRateLimiter(count = 1, time = 1, limitType = LimitType.IP)
    @GetMapping("/test/redisson/rate-limit-ip")
    public ResultVO<String> testRedissonRateLimitIp(String p1) {
        // Same limits as the global variant, but with LimitType.IP passed to the limiter.
        return success(p1);
    }

    /**
     * 集群级限流：Redisson 版-测试 1 秒 1 次
     *
     * @return 结果
     */
    @RedissonRateLimiter(count = 1, time = 1, limitType = LimitType.CLUSTER)
    @GetMapping("/test/redisson/rate-limit-cluster")
    public ResultVO<String> testRedissonRateLimitCluster(String p1) {
        // Same limits, with LimitType.CLUSTER passed to the limiter.
        return success(p1);
    }

    /**
     * 自定义Key限流：Redisson 版-测试 1 秒 1 次
     *
     * @return 结果
     */
    @RedissonRateLimiter(count = 1, time = 1, key = "#p1")
    @GetMapping("/test/redisson/rate-limit-key")
    public ResultVO<String> testRedissonRateLimitKey(String p1) {
        // The key expression #p1 names this method's p1 argument, so different p1 values give the
        // limiter different keys.
        return success(p1);
    }

    /**
     * 分布式锁-测试 默认注解方式
     *
     * @param key   锁 key
     * @param value 返回值
     * @return 结果
     */
    @GetMapping("/test/redisson/lock4j/ann")
    @Lock4j(keys = "#key", acquireTimeout = 1000)
    public ResultVO<String> testRedissonLock4jAnn(@RequestParam String key, @RequestParam String value) {
        // Reached only after @Lock4j has acquired the lock for this key; acquireTimeout 1000
        // bounds how long acquiring may wait.
        log.info("{},{},键[{}]业务进入执行,时间[{}]", RedisConstant.L_P_S, "[lock4j-redisson]分布式锁组件", key, DatePlusUtils.getTime());
        // Holds the lock for 30 seconds, so a second request with the same key in that window
        // contends for it for at most about one second.
        ThreadUtils.sleep(30000);
        log.info("{},{},键[{}]业务执行完成,时间[{}]", RedisConstant.L_P_S, "[lock4j-redisson]分布式锁组件", key, DatePlusUtils.getTime());
        // The lock acquired by the annotation is not released in this body; the annotation handles
        // it after the method returns.
        return ResultVOGenerator.genSuccessResult(value);
    }

    /**
     * 分布式锁-测试模板方式
     * 直接使用lockTemplate 编程方式时，需要手动的删除锁
     *
     * @param key   key
     * @param value 返回值
     * @return 结果
     */
    @GetMapping("/test/redisson/lock4j/tem")
    public ResultVO<String> testRedissonLock4jTem(@RequestParam String key, @RequestParam String value) {
        // 获取锁信息，过期时间 60 秒，获取超时 1 秒
        LockInfo lockInfo = lockTemplate.lock(key, 60000L, 1000L, RedissonLockExecutor.class);
        // A null LockInfo means the lock was not obtained within the one-second acquire timeout.
        if (ObjectUtil.isNull(lockInfo)) {
            log.info("{},{},键[{}]获取锁失败,时间[{}]", RedisConstant.L_P_S, "[lock4j-redisson]分布式锁组件", key, DatePlusUtils.getTime());
            // Failure is returned as an internationalised message looked up by this message key.
            return ResultVOGenerator.genInternationalFailureResultOnlyMessage("redis.redisson.lock4j.ex");
        }
        // Work starts only after the null check, so releaseLock below is never called with a null
        // LockInfo.
        try {
            log.info("{},{},键[{}]业务进入执行,时间[{}]", RedisConstant.L_P_S, "[lock4j-redisson]分布式锁组件", key, DatePlusUtils.getTime());
            // The 10-second sleep stays well inside the 60-second lock expiry, so the lock is
            // still held when it is released.
            ThreadUtils.sleep(10000);
            log.info("{},{},键[{}]业务执行完成,时间[{}]", RedisConstant.L_P_S, "[lock4j-redisson]分布式锁组件", key, DatePlusUtils.getTime());
        } finally {
            log.info("{},{},键[{}]释放锁,时间[{}]", RedisConstant.L_P_S, "[lock4j-redisson]分布式锁组件", key, DatePlusUtils.getTime());
            // Releasing in finally frees the lock even if the work throws; without it the key
            // stays locked until the 60-second expiry.
            lockTemplate.releaseLock(lockInfo);
        }
        return ResultVOGenerator.genSuccessResult(value);
    }

    /*----------------------------------redisson测试区---------------------------------*/

    /**
     * 测试 redisson 发布消息
     *
     * @param channel 通道
     * @param msg     消息
     * @return 结果
     */
    @GetMapping("/test/redisson/pub")
    public ResultVO<String> testRedissonPub(@RequestParam String channel, @RequestParam String msg) {
        // The callback only logs the channel and message after publishing; its published argument
        // is not used.
        redissonServiceImpl.publish(channel, msg, (published) -> log.info("{},{},发布消息,通道[{}],消息[{}]", RedisConstant.L_P_S, RedisConstant.L_P_API, channel, msg));
        return success();
    }

    /**
     * 测试 redisson 订阅消息
     *
     * @param channel 通道
     * @return 结果
     */
    @GetMapping("/test/redisson/sub")
    public ResultVO<String> testRedissonSub(@RequestParam String channel) {
        // Registers a listener that decodes messages as String and logs each one; the HTTP call
        // returns right after registering.
        redissonServiceImpl.subscribe(channel, String.class, (msg) -> log.info("{},{},收到消息,通道[{}],消息[{}]", RedisConstant.L_P_S, RedisConstant.L_P_API, channel, msg));
        return success();
    }

    /**
     * 测试 redisson 优先队列 添加
     *
     * @param queueName 队列名称
     * @return 结果
     */
    @GetMapping("/test/redisson/queue-priority")
    public ResultVO<String> testAddPriorityQueue(@RequestParam String queueName) {
        // 销毁原有队列
        redissonQueueComponent.destroyPriorityQueue(queueName);
        // 插入随机优先级的测试任务
        for (int i = 0; i < RedisConstant.RE_TEST_TASK_NUM; i++) {
            // RandomUtil.randomInt(10) yields 0 to 9, so several tasks may share a priority.
            int randomNum = RandomUtil.randomInt(10);
            PriorityTask task = new PriorityTask();
            // Origins run priority-task-0, priority-task-1 and so on, making each task's origin
            // unique within one fill.
            task.setTaskOrigin("priority-task-" + i);
            task.setOrderNum(randomNum);
            // A false result is logged as an error and the loop still continues with the next
            // task.
            if (redissonQueueComponent.addPriorityQueueObject(queueName, task)) {
                log.info("{},{},成功添加优先任务[{}]", RedisConstant.L_P_S, "[RedissonQueueComponent]redisson队列组件", task);
            } else {
                log.error("{},{},添加优先任务[{}]失败", RedisConstant.L_P_S, "[RedissonQueueComponent]redisson队列组件", task);
            }
        }
        return success();
    }

    /**
     * 测试 redisson 优先队列 删除
     *
     * @param queueName 队列名称
     * @return 结果
     */
    @DeleteMapping("/test/redisson/queue-priority")
    public ResultVO<String> testRemovePriorityTask(@RequestParam String queueName, @RequestParam String taskOrigin, @RequestParam Integer orderNum) {
        // 根据taskOrigin和orderNum构造待删除任务
        PriorityTask qTask = PriorityTask.builder().taskOrigin(taskOrigin).orderNum(orderNum).build();
        // The lookup task carries only taskOrigin and orderNum, the two fields set when adding, so
        // a request should pass both as they were added, e.g. priority-task-3 with its random
        // order number.
        if (redissonQueueComponent.removePriorityQueueObject(queueName, qTask)) {
            log.info("{},{},成功删除优先任务[{}]", RedisConstant.L_P_S, "[RedissonQueueComponent]redisson队列组件", qTask);
            return success();
        }
        return failure();
    }

    /**
     * 测试 redisson 优先队列 取出
     * 从优先队列循环取出，直到队列为空
     *
     * @param queueName 队列名称
     * @return 结果
     */
    @PutMapping("/test/redisson/queue-priority")
    public ResultVO<String> testGetPriorityTask(@RequestParam String queueName) {
        PriorityTask priorityTask;
        do {
            // Each iteration takes one task; the loop stops after the first null, which is also
            // logged.
            priorityTask = redissonQueueComponent.getPriorityQueueObject(queueName);
            log.info("{},{},获取到优先任务[{}]", RedisConstant.L_P_S, "[RedissonQueueComponent]redisson队列组件", priorityTask);
        } while (Objects.nonNull(priorityTask));
        // The drained tasks are only logged, so the response carries none of them.
        return success();
    }

    /**
     * 测试 redisson 有界阻塞队列 添加
     *
     * @param queueName 队列名称
     * @param capacity  队列容量
     * @return 结果
     */
    @GetMapping("/test/redisson/queue-bounded")
    public ResultVO<String> testAddBoundedQueue(@RequestParam String queueName, @RequestParam Integer capacity) {
        // 销毁原有队列
        redissonQueueComponent.destroyBoundedQueue(queueName);
        // 初始化有界队列容量
        if (redissonQueueComponent.trySetBoundedQueueCapacity(queueName, capacity)) {
            // Filling starts only after the capacity is set, since the queue was destroyed just
            // before.
            log.info("{},{},初始化有界任务队列,队列名称[{}],容量[{}]", RedisConstant.L_P_S, "[RedissonQueueComponent]redisson队列组件", queueName, capacity);
            // 投递消息
            for (int i = 0; i < RedisConstant.RE_TEST_TASK_NUM; i++) {
                // 任务
                String data = "data-" + i;
                // 添加任务
                boolean flag = redissonQueueComponent.addBoundedQueueObject(queueName, data);
                // 添加失败则队列已满，此次数据丢弃
                if (!flag) {
                    // The item is dropped rather than retried, and the loop goes on; with capacity
                    // 3 and more test items than that, data-3 onward fail while nothing is taken.
                    log.error("{},{},添加任务到有界任务队列,队列名称[{}],容量[{}],队列已经满", RedisConstant.L_P_S, "[RedissonQueueComponent]redisson队列组件", queueName, capacity);
                } else {
                    log.info("{},{},添加任务到有界任务队列,队列名称[{}],容量[{}],数据[{}]", RedisConstant.L_P_S, "[RedissonQueueComponent]redisson队列组件", queueName, capacity, data);
                }
            }
            // Success is returned even if some items were dropped for a full queue.
            return success();
        }
        // Reached when trySetBoundedQueueCapacity returns false, in which case no items are added.
        log.error("{},{},初始化有界任务队列,队列名称[{}],容量[{}],初始化失败", RedisConstant.L_P_S, "[RedissonQueueComponent]redisson队列组件", queueName, capacity);
        return failure();
    }

    /**
     * 测试 redisson 有界阻塞队列 移除
     *
     * @param queueName 队列名称
     * @param data      移除任务
     * @return 结果
     */
    @DeleteMapping("/test/redisson/queue-bounded")
    public ResultVO<String> testRemoveBoundedTask(@RequestParam String queueName, @RequestParam String data) {
        // Removes by value, so data must match an added string such as data-2.
        if (redissonQueueComponent.removeBoundedQueueObject(queueName, data)) {
            log.info("{},{},从有界任务队列删除任务,队列名称[{}],数据[{}]", RedisConstant.L_P_S, "[RedissonQueueComponent]redisson队列组件", queueName, data);
            return success();
        }
        return failure();
    }

    /**
     * 测试 redisson 有界阻塞队列 获取
     *
     * @param queueName 队列名称
     * @return 结果
     */
    @PutMapping("/test/redisson/queue-bounded")
    public ResultVO<String> testGetBoundedTask(@RequestParam String queueName) {
        String data;
        do {
            // Takes items one at a time until a null comes back; that final null is logged too.
            data = redissonQueueComponent.getBoundedQueueObject(queueName);
            log.info("{},{},从有界任务拉取任务,队列名称[{}],数据[{}]", RedisConstant.L_P_S, "[RedissonQueueComponent]redisson队列组件", queueName, data);
        } while (Objects.nonNull(data));
        return success();
    }

    /**
     * 测试 redisson 延迟队列 订阅
     *
     * @param queueName 队列名称
     * @return 结果
     */
    @GetMapping("/test/redisson/queue-delayed-sub")
    public ResultVO<String> testSubscribeDelayedQueue(@RequestParam String queueName) {
        // The third argument true is passed through to the subscription unchanged; each received
        // business id is only logged.
        log.info("{},{},延迟任务队列订阅中,队列名称[{}]", RedisConstant.L_P_S, "[RedissonQueueComponent]redisson队列组件", queueName);
        redissonQueueComponent.subscribeBlockingQueue(queueName, businessId -> {
            log.info("{},{},延迟任务队列,队列名称[{}],收到任务[{}]", RedisConstant.L_P_S, "[RedissonQueueComponent]redisson队列组件", queueName, businessId);
        }, true);
        return success();
    }

    /**
     * 测试 redisson 延迟队列 添加
     *
     * @param queueName    队列名称
     * @param businessId   业务ID
     * @param delaySeconds 延迟秒数
     * @return 结果
     */
    @GetMapping("/test/redisson/queue-delayed")
    public ResultVO<String> testAddDelayedTask(@RequestParam String queueName, @RequestParam String businessId, @RequestParam Long delaySeconds) {
        // The delay is given in seconds; for example, delaySeconds 30 schedules the id 30 seconds
        // after this call.
        redissonQueueComponent.addDelayedQueueObject(queueName, businessId, delaySeconds, TimeUnit.SECONDS);
        log.info("{},{},延迟任务队列,队列名称[{}],添加任务[{}]", RedisConstant.L_P_S, "[RedissonQueueComponent]redisson队列组件", queueName, businessId);
        return success();
    }

    /**
     * 测试 redisson 延迟队列 删除
     *
     * @param queueName  队列名称
     * @param businessId 业务ID
     * @return 结果
     */
    @DeleteMapping("/test/redisson/queue-delayed")
    public ResultVO<String> testRemoveDelayedTask(@RequestParam String queueName, @RequestParam String businessId) {
        // Succeeds only when the component reports the business id was removed from that queue.
        if (redissonQueueComponent.removeDelayedQueueObject(queueName, businessId)) {
            log.info("{},{},延迟任务队列,队列名称[{}],删除任务[{}]", RedisConstant.L_P_S, "[RedissonQueueComponent]redisson队列组件", queueName, businessId);
            return success();
        }
        return failure();
    }

    /**
     * 测试 redisson 延迟队列 销毁
     *
     * @param queueName 队列名称
     * @return 结果
     */
    @DeleteMapping("/test/redisson/queue-delayed-des")
    public ResultVO<String> testDestroyDelayedQueue(@RequestParam String queueName) {
        // Destroys the named delayed queue; added ids must be re-added after this.
        redissonQueueComponent.destroyDelayedQueue(queueName);
        return success();
    }


    /**
     * 测试 redisson 地理位置 计算两点距离
     *
     * @param pSName      起点 name
     * @param pSLatitude  起点 纬度
     * @param pSLongitude 起点 经度
     * @param pEName      终点 name
     * @param pELatitude  终点 纬度
     * @param pELongitude 终点 经度
     * @param unit        计算单位
     * @return 结果
     */
    @GetMapping("/test/redisson/geo-distance")
    public ResultVO<Double> testGeoCalculateDistance(@RequestParam String pSName, @RequestParam Double pSLatitude, @RequestParam Double pSLongitude, @RequestParam String pEName, @RequestParam Double pELatitude, @RequestParam Double pELongitude, @RequestParam GeoUnit unit) {
        // Both named points with their latitude and longitude go to the service in one call, and
        // the result is expressed in the requested GeoUnit.
        Double distance = redissonServiceImpl.calculateDistance(pSName, pSLatitude, pSLongitude, pEName, pELatitude, pELongitude, unit);
        return ResultVOGenerator.genSuccessResult(distance);
    }
}
