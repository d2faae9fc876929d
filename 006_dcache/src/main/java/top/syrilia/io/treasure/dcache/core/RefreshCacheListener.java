/*
 * Listens for Redis channel messages, turns each JSON body into a CacheMessage, and applies it to
 * the matching DoubleCache from DoubleCacheManager. Messages whose source equals this process's
 * own generated source are skipped, so a node does not re-apply its own broadcasts. An UPDATED
 * message puts the carried value, a DELETE message evicts the key, and any other type changes
 * nothing.
 */
package top.syrilia.io.treasure.dcache.core;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONUtil;

import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.connection.Message;
import org.springframework.data.redis.connection.MessageListener;
import org.springframework.data.redis.listener.adapter.MessageListenerAdapter;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.dcache.enums.CacheMsgType;
import top.syrilia.io.treasure.dcache.model.CacheMessage;
import top.syrilia.io.treasure.redis.core.RedisServiceImpl;

import static top.syrilia.io.treasure.dcache.constant.DCacheConstant.L_P_RCL;
import static top.syrilia.io.treasure.dcache.constant.DCacheConstant.L_P_S;

/**
 * 描述:缓存通知监听器
 */
@Component
public class RefreshCacheListener extends MessageListenerAdapter implements MessageListener {

    private static final Logger log = LoggerFactory.getLogger(RefreshCacheListener.class);
    @Resource
    private RedisServiceImpl redisServiceImpl;
    @Resource
    private DoubleCacheManager doubleCacheManager;

    @Override
    public void onMessage(Message message, byte[] pattern) {
        // 主题订阅通知
        byte[] body = message.getBody();
        // An empty body is ignored without parsing or logging.
        if(body.length > 0) {
            // Decodes with the platform default charset.
            String data = new String(body);

            JSONArray objects = JSONUtil.parseArray(data);


            // A two-element array is read as a wrapper whose second element holds the message, so
            // [x, {...}] maps {...}; any other size maps the whole array text instead.
            CacheMessage cacheMessage = JSONUtil.toBean(objects.size()==2 ? JSONUtil.toJsonStr(objects.get(1)) : objects.toString(), CacheMessage.class);

            log.info("{},{},分布式刷新通道消息,收到消息[{}]",L_P_S, L_P_RCL, JSONUtil.toJsonStr(message));
            if(Objects.equals(cacheMessage.getMsgSource(), CacheMessage.generateMsgSource())) {
                log.info("{},{},缓存分布式刷新本地缓存,本机发出消息,本机不做处理",L_P_S, L_P_RCL);
                return;
            }
            // The cast requires the manager to return a DoubleCache for this name.
            DoubleCache doubleCache = (DoubleCache) doubleCacheManager.getCache(cacheMessage.getCacheName());
            if(CacheMsgType.UPDATED.equals(cacheMessage.getType())) {
                doubleCache.put(cacheMessage.getKey(),cacheMessage.getValue());
                log.info("{},{}缓存分布式刷新本地缓存,更新本地缓存,缓存键[{}]",L_P_S, L_P_RCL, cacheMessage.getKey());
            }
            if(CacheMsgType.DELETE.equals(cacheMessage.getType())) {
                log.info("{},{},缓存分布式刷新本地缓存,删除本地缓存,缓存键[{}]",L_P_S, L_P_RCL, cacheMessage.getKey());
                doubleCache.evict(cacheMessage.getKey());
            }

        }

    }
}
