/*
 * Reacts to any message on its subscribed channel by emptying the whole local dictionary cache
 * named by L_C_N, then logging that it did so.
 */
package top.syrilia.io.treasure.dic.listener;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.CacheManager;
import org.springframework.data.redis.connection.Message;
import org.springframework.data.redis.connection.MessageListener;

import top.syrilia.io.treasure.dic.constant.DictConstant;

/**
 * 字典缓存监听：收到刷新消息后清空本地缓存 {@code dictDataCache}，下次读取从 redis 重新加载
 */
public class DictCacheListener implements MessageListener {

    private static final Logger log = LoggerFactory.getLogger(DictCacheListener.class);

    @Resource
    private CacheManager caffeineCacheManager;

    @Override
    public void onMessage(Message message, byte[] pattern) {
        // The message body and pattern are never read, so every type is dropped at once. The next
        // lookup of each type goes back through the manager's loader.
        caffeineCacheManager.getCache(DictConstant.L_C_N).clear();
        log.info("{},{},本地缓存已清空", DictConstant.D_L_P_S, DictConstant.D_L_P_D_DCL);
    }
}
