/*
 * Holds the Redis key templates, whose {} slots Hutool's format fills with cache name and key, the
 * refresh channel shared by publisher and listener container, and the log prefixes.
 */
package top.syrilia.io.treasure.dcache.constant;

/**
 * The key pattern keeps only the cache name slot so clear() can remove one cache's Redis entries;
 * for cache users and key a/b, DoubleCache builds dcache:users:a:b and clears with dcache:users:*.
 */
public final class DCacheConstant {

    /**
     * redis缓存键前缀
     */
    public static final String REDIS_KEY_PREFIX = "dcache:{}:{}";

    /**
     * redis缓存键匹配规则
     */
    public static final String REDIS_KEY_PATTERN = "dcache:{}:*";


    /**
     * redis发布通道
     */
    public static final String REDIS_REFRESH_TOPIC = "dcache.refresh";

    //============================================ 日志输出 ===========================================================

    /**
     * 启动器
     */
    public static final String L_P_S = "[DCache]二级场景启动器";

    /**
     * 二级缓存管理组件
     */
    public static final String L_P_DCM = "[DoubleCacheManager]二级缓存管理组件";


    /**
     * 刷新缓存监听器
     */
    public static final String L_P_RCL = "[RefreshCacheListener]缓存监听器";

    /**
     * redis消息监听容器
     */
    public static final String L_P_RN_LC = "[RedisMessageListenerContainer]消息监听容器";

    /**
     * 二级缓存接口
     */
    public static final String L_P_API = "[DCacheIndexController]二级缓存默认API";

    /**
     * 缓存消息对象
     */
    public static final String L_P_CM = "[CacheMessage]缓存消息对象";

}
