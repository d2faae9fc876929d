/*
 * Implements both reload methods as clear followed by init, so subclasses supply only the four
 * clear and init steps.
 */
package top.syrilia.io.treasure.redis.core.pre;

/**
 * @Description: 预热缓存模板类
 **/
public abstract class AbstractRedisPreCache implements IRedisPreCache{

    @Override
    public void distributedReloadCache() {
        distributedClearCache();
        distributedInitCache();
    }
    @Override
    public void reloadCache() {
        clearCache();
        initCache();
    }
}
