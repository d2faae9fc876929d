/*
 * Read-through Redis cache around methods annotated with EasyCache. The key is built from the
 * prefix, the declaring class's simple name, the method name and the evaluated keyParams. On a hit
 * the stored value is converted and returned without calling the method. On a miss the method
 * runs, and a non-null result is stored for time seconds.
 */
package top.syrilia.io.treasure.redis.aspect;

import cn.hutool.core.convert.Convert;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

import top.syrilia.io.treasure.base.util.aspect.AspectUtils;
import top.syrilia.io.treasure.redis.annotation.EasyCache;
import top.syrilia.io.treasure.redis.core.RedisServiceImpl;

import static top.syrilia.io.treasure.redis.constant.RedisConstant.EASY_CACHE_KEY;

/**
 * <h1>简单缓存切面</h1>
 * <p>键: 前缀 + 类名:方法名:参数值...，命中直接返回缓存，未命中执行方法并缓存 time 秒</p>
 */
@Aspect
public class EasyCacheAspect {

    @Resource
    private RedisServiceImpl redisServiceImpl;

    @Around("@annotation(easyCache)")
    public Object around(ProceedingJoinPoint pjp, EasyCache easyCache) throws Throwable {
        MethodSignature signature = (MethodSignature) pjp.getSignature();
        // Each SpEL expression is evaluated against the call, turned into a string ("null" for
        // null) and joined with colons. With keyParams {"#id","#type"}, id 7 and type "a" on
        // UserService.find, the key is EASY_CACHE_KEY + "UserService:find:7:a".
        String params = Arrays.stream(easyCache.keyParams())
                .map(el -> String.valueOf(AspectUtils.getValueByEL(pjp, Object.class, el)))
                .collect(Collectors.joining(":"));
        // Only the simple class name is used, so two classes with the same simple name, method
        // name and parameter values share one entry.
        String key = EASY_CACHE_KEY + signature.getDeclaringType().getSimpleName() + ":" + signature.getName() + ":" + params;
        Object cache = redisServiceImpl.getCacheObject(key);
        if (Objects.nonNull(cache)) {
            // Hutool Convert turns the stored value into returnType. With the default Object, the
            // value is returned as stored.
            return Convert.convert(easyCache.returnType(), cache);
        }
        Object result = pjp.proceed();
        // A null result is never stored, so a method that returns null runs on every call.
        if (Objects.nonNull(result)) {
            redisServiceImpl.setCacheObject(key, result, easyCache.time(), TimeUnit.SECONDS);
        }
        return result;
    }
}
