/*
 * After a method annotated with DelayRemoves returns normally, schedules removal of the keys
 * matching its keyPattern after time milliseconds on CompletableFuture's delayed executor, so the
 * caller is not blocked. When the method throws, no removal is scheduled.
 */
package top.syrilia.io.treasure.redis.aspect;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;

import top.syrilia.io.treasure.redis.annotation.DelayRemoves;
import top.syrilia.io.treasure.redis.core.RedisServiceImpl;

/**
 * <h1>延迟删除切面</h1>
 * <p>方法正常返回后，延迟 time 毫秒删除匹配 keyPattern 的缓存</p>
 */
@Aspect
public class DelayRemovesAspect {

    @Resource
    private RedisServiceImpl redisServiceImpl;

    @AfterReturning("@annotation(delayRemoves)")
    public void afterReturning(DelayRemoves delayRemoves) {
        // Without an explicit executor, the delayed task runs on the common ForkJoinPool, and an
        // error inside removeKeys never reaches the annotated method's caller.
        CompletableFuture.delayedExecutor(delayRemoves.time(), TimeUnit.MILLISECONDS)
                .execute(() -> redisServiceImpl.removeKeys(delayRemoves.keyPattern()));
    }
}
