/*
 * Handles the refresh event in two steps. It first calls the inherited reloadCache on the Redis
 * pre-cache component. It then publishes the event name on the refresh channel, so each subscribed
 * instance drops its local cache.
 */
package top.syrilia.io.treasure.dic.listener;

import javax.annotation.Resource;

import top.syrilia.io.treasure.base.core.event.AbstractBaseListener;
import top.syrilia.io.treasure.dic.constant.DictConstant;
import top.syrilia.io.treasure.dic.init.DictInitRedisPreCacheComponent;
import top.syrilia.io.treasure.redis.core.IRedisCacheService;

/**
 * 刷新字典事件监听器：重新加载 redis 中的字典数据，并在 {@code channel:refresh:dict} 上通知各实例清理本地缓存
 */
public class RefreshDictCacheListener extends AbstractBaseListener<RefreshDictCacheEvent> {

    @Resource
    private DictInitRedisPreCacheComponent dictInitRedisCacheComponent;

    @Resource
    private IRedisCacheService redisServiceImpl;

    @Override
    protected void handler(RefreshDictCacheEvent event) {
        dictInitRedisCacheComponent.reloadCache();
        // The message goes out only after reloadCache returns. The event name is only a message
        // body; the receiving listener ignores its content.
        redisServiceImpl.convertAndSend(DictConstant.REDIS_REFRESH_CACHE_CHANNEL_DICT, event.getEventName());
    }
}
