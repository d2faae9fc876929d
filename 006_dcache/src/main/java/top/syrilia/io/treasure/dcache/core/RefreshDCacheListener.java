/*
 * Keeps this instance's local Caffeine layer in step with other instances. It receives the
 * CacheMessage that DoubleCache publishes on put, evict and clear, decodes it with the
 * RedisTemplate's value serializer, and drops messages whose source equals this instance's own
 * generateMsgSource value. For the rest it looks up the named DoubleCache through
 * DoubleCacheManager, creating it if this instance has not used the name yet, and updates, evicts
 * or clears only the Caffeine layer, leaving Redis to the sender.
 */
package top.syrilia.io.treasure.dcache.core;

import cn.hutool.json.JSONUtil;

import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.connection.Message;
import org.springframework.data.redis.connection.MessageListener;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.listener.adapter.MessageListenerAdapter;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.dcache.enums.CacheMsgType;
import top.syrilia.io.treasure.dcache.model.CacheMessage;
import top.syrilia.io.treasure.redis.core.RedisServiceImpl;

import static top.syrilia.io.treasure.dcache.constant.DCacheConstant.L_P_RCL;
import static top.syrilia.io.treasure.dcache.constant.DCacheConstant.L_P_S;

/**
 * 刷新缓存监听器
 */
@Component
public class RefreshDCacheListener extends MessageListenerAdapter implements MessageListener {

    private static final Logger log = LoggerFactory.getLogger(RefreshDCacheListener.class);

    @Resource
    private RedisServiceImpl redisServiceImpl;

    @Resource
    private DoubleCacheManager doubleCacheManager;

    /**
     * Its value serializer decodes the body, so it has to match the serializer used when
     * publishing, or the cast to CacheMessage fails.
     */
    @Resource
    private RedisTemplate<Object, Object> redisTemplate;

    /**
     * 监听刷新消息，同步本地缓存
     *
     * @param message Spring提供的消息
     * @param pattern 发布信息的通配符
     */
    @Override
    public void onMessage(Message message, byte[] pattern) {
        // 获取消息主体
        byte[] body = message.getBody();
        // An empty body carries no message and is ignored.
        if (body.length > 0) {
            // 用发送方的序列化器解析消息,缓存值保留其类型
            CacheMessage cacheMessage = (CacheMessage) redisTemplate.getValueSerializer().deserialize(body);
            // 记录日志
            log.info("{},{},分布式刷新通道消息,收到消息[{}]", L_P_S,L_P_RCL,JSONUtil.toJsonStr(message));
            // 判断消息是否由本机发出,如果是本机发出的话,就不在操作了
            if (Objects.equals(cacheMessage.getMsgSource(),CacheMessage.generateMsgSource())){
                // The sender already changed its own local and Redis layers before publishing, so
                // there is nothing left to apply here.
                log.info("{},{},缓存分布式刷新本地缓存,本机发出消息,本机不做处理",L_P_S,L_P_RCL);
                return;
            }
            // 获取二级缓存对象
            DoubleCache doubleCache = (DoubleCache) doubleCacheManager.getCache(cacheMessage.getCacheName());
            // 如果是更新则直接加载进内存
            if (CacheMsgType.UPDATED.equals(cacheMessage.getType())) {
                // Only the local copy is updated: the sender has written redis already.
                doubleCache.getVisualCaffeineCache().put(cacheMessage.getKey(), cacheMessage.getValue());
                log.info("{},{}缓存分布式刷新本地缓存,更新本地缓存,缓存键[{}]", L_P_S,L_P_RCL,cacheMessage.getKey());
            }
            // 如果是删除,则直接进行驱逐,没有缓存键时清空
            if (CacheMsgType.DELETE.equals(cacheMessage.getType())) {
                log.info("{},{},缓存分布式刷新本地缓存,删除本地缓存,缓存键[{}]",L_P_S,L_P_RCL,cacheMessage.getKey());
                // A null key comes from DoubleCache.clear(), so the whole local cache is emptied;
                // a DELETE with a key comes from evict and removes that entry only.
                if (Objects.isNull(cacheMessage.getKey())) {
                    doubleCache.getVisualCaffeineCache().invalidate();
                } else {
                    doubleCache.getVisualCaffeineCache().evict(cacheMessage.getKey());
                }
            }
        }
    }

}
