package top.syrilia.io.treasure.redis.core.pre;

/**
 * @Description: 预热缓存接口
 **/
public interface IRedisPreCache {
    /**
     * 初始化缓存并保存进redis
     */
    void initCache();

    /**
     * 分布式初始化缓存并保存进redis（单例实现）
     */
    void distributedInitCache();

    /**
     * 分布式清理缓存
     */
    void distributedClearCache();

    /**
     * 清理缓存
     */
    void clearCache();

    /**
     * 分布式重新加载缓存（单例实现）
     */
    void distributedReloadCache();
    /**
     * 重新加载缓存
     */
    void reloadCache();
}
