/*
 * Runs once at application startup as a Spring Boot CommandLineRunner. It finds every
 * AbstractRedisPreCache bean and calls distributedReloadCache on each in map order, logging each
 * bean name when its reload finishes. With no such beans it logs once and returns.
 */
package top.syrilia.io.treasure.redis.core.pre;

import cn.hutool.core.collection.CollUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.CommandLineRunner;

import top.syrilia.io.treasure.base.util.spring.SpringUtils;

/**
 * @Description: 缓存加载组件
 **/
public class RedisCacheInitComponent implements CommandLineRunner {

    private static final Logger log = LoggerFactory.getLogger(RedisCacheInitComponent.class);


    @Override
    public void run(String... args) {
        Map<String, AbstractRedisPreCache> caches = SpringUtils.getBeansOfType(AbstractRedisPreCache.class);
        if (CollUtil.isEmpty(caches)) {
            log.info("[Redis场景启动器],缓存预热组件,当前没有需要进行缓存预热的资源");
            return;
        }
        for (Map.Entry<String, AbstractRedisPreCache> cacheEntry : caches.entrySet()) {
            // An exception from one cache stops the loop, so later caches are not reloaded.
            cacheEntry.getValue().distributedReloadCache();
            log.info("[Redis场景启动器],缓存预热组件,资源{},已完成缓存预热", cacheEntry.getKey());
        }
    }
}
