/*
 * Provides a Redis-backed distributed lock. lock retries a set-if-absent write every 100 ms until
 * the configured share-lock timeout passes, and tryLock makes a single attempt. unLock deletes the
 * key only when its stored value equals the caller's requestId, so the requestId passed to lock
 * must be passed back to unLock. Both lock methods validate their arguments through
 * lockParamsCheck and throw ShareLockException on bad input.
 */
package top.syrilia.io.treasure.redis.core.lock;

import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.StrUtil;

import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.data.redis.core.script.RedisScript;

import top.syrilia.io.treasure.redis.autoconfigure.RedisProperties;
import top.syrilia.io.treasure.redis.core.RedisServiceImpl;
import top.syrilia.io.treasure.redis.exception.ShareLockException;

import static top.syrilia.io.treasure.redis.constant.RedisConstant.L_P_S;

/**
 * @Description: 分布式锁组件
 * 使用:用到的时候直接调用注入
 * 优势:1.管理redis锁
 *     2.可以直接调用
 **/
public class RedisShareLockComponent {

    private static final Logger log = LoggerFactory.getLogger(RedisShareLockComponent.class);

    /**
     * 持有者相同才删除锁, 读取与删除在一个脚本中原子执行
     */
    private static final RedisScript<Long> UN_LOCK_SCRIPT = new DefaultRedisScript<>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end", Long.class);

    /**
     * Supplies shareLockTimeOut, which bounds how long lock keeps retrying.
     */
    @Resource
    private RedisProperties redisProperties;

    @Resource
    private RedisServiceImpl redisServiceImpl;

    @Resource
    private RedisTemplate<Object, Object> redisTemplate;

    /**
     * 加锁
     *
     * @param lockKey   锁的 key
     * @param requestId 请求 ID，用于确保只有持有锁的客户端可以解锁
     * @param time      锁的过期时间
     * @param timeUnit  锁的时间单位
     * @return 是否加锁成功
     */
    public boolean lock(String lockKey, String requestId, Long time, TimeUnit timeUnit) {
        // Validation runs before the deadline is taken, so bad arguments fail at once instead of
        // after waiting.
        lockParamsCheck(lockKey,requestId,time,timeUnit);
        long currentTime = System.currentTimeMillis();
        // The timeout is added to a millisecond clock, so it is read as milliseconds. For example,
        // 3000 at a now of 10000 gives a deadline of 13000, which allows about 30 attempts 100 ms
        // apart.
        long outTime=currentTime+redisProperties.getShareLockTimeOut();
        boolean lockResult=false;
        // With a zero or negative timeout the loop body never runs, and lock returns false without
        // trying once.
        while (currentTime<outTime){
            lockResult = redisServiceImpl.setIfAbsent(lockKey,requestId,time,timeUnit);
            if (lockResult){
                log.info("{},{}，加锁成功：lockKey:{},requestId:{},time:{},timeUnit:{}",L_P_S,"[RedisShareLockComponent]分布式锁",lockKey,requestId,time,timeUnit);
                return true;
            }
            // 等待一段时间后再尝试加锁，避免过于频繁地重试
            ThreadUtil.sleep(100);
            // The clock is re-read after each sleep. Without this the loop condition never changes
            // and the loop never ends.
            currentTime=System.currentTimeMillis();
        }
        // Reached only when the deadline has passed, so this is always false.
        return lockResult;
    }
    private void lockParamsCheck(String lockKey, String requestId, Long time, TimeUnit timeUnit){
        // A null time is unboxed for the comparison and throws NullPointerException before
        // ShareLockException is reached.
        if (StrUtil.isBlank(lockKey)
                ||StrUtil.isBlank(requestId)
                ||time<=0
                ||Objects.isNull(timeUnit)){
            log.error("{},{}，加锁参数错误：lockKey:{},requestId:{},time:{},timeUnit:{}",L_P_S,"[RedisShareLockComponent]分布式锁",lockKey,requestId,time,timeUnit);
            throw new ShareLockException("加锁参数异常");
        }
    }
    /**
     * 解锁
     *
     * @param lockKey   锁的 key
     * @param requestId 请求 ID，用于验证锁的持有者
     * @return 是否解锁成功
     */
    public boolean unLock(String lockKey, String requestId) {
        // Only the key and id are checked, because unlocking needs no expiry.
        if (StrUtil.isBlank(lockKey)
                ||StrUtil.isBlank(requestId)){
            throw new ShareLockException("解锁参数异常");
        }
        // The script returns 1 after deleting. It returns 0 when the key is missing or held by
        // another requestId, and both cases give false.
        try {
            // 传入的 requestId 与实际持有锁的 requestId 匹配时删除锁; requestId 与加锁时一样按值序列化
            return Long.valueOf(1L).equals(redisTemplate.execute(UN_LOCK_SCRIPT, Collections.singletonList(lockKey), requestId));
        } catch (Exception e) {
            // 捕获异常，输出日志或进行异常处理
            log.error("{},{}，解锁失败。lockKey:{},requestId:{}",L_P_S,"[RedisShareLockComponent]分布式锁",lockKey,requestId,e);
            // A Redis or serialization failure is also reported as false, the same as not holding
            // the lock.
            return false;
        }
    }

    /**
     * 尝试加锁
     *
     * @param lockKey   锁的 key
     * @param requestId 请求 ID，用于标识锁的持有者
     * @param time      锁的过期时间
     * @param timeUnit  锁的时间单位
     * @return 是否加锁成功
     */
    public boolean tryLock(String lockKey, String requestId, Long time, TimeUnit timeUnit) {
        // Makes one attempt and returns at once, with no retry loop.
        lockParamsCheck(lockKey, requestId, time, timeUnit);
        // 如果没有设置过锁，那么可以进行加锁
        return redisServiceImpl.setIfAbsent(lockKey, requestId, time, timeUnit);
    }
}
