/*
 * Settings for one thread pool, bound as one element of the pool list. AsyncAutoConfiguration
 * copies core, max, queueCapacity, keepAliveTime and poolNamePrefix into a new executor. It then
 * registers that executor in the context under poolBeanName and maps poolPolicy to a JDK rejection
 * handler. The fields are boxed Integers, so an entry missing a key leaves that field null rather
 * than zero.
 */
package top.syrilia.io.treasure.async.autoconfigure;

import top.syrilia.io.treasure.async.enums.PoolPolicy;

public class PoolProperties {
    //核心线程数
    private Integer core;
    //最大线程数
    private Integer max;
    //存活时间
    private Integer keepAliveTime;
    //缓存队列数
    private Integer queueCapacity;
    //线程池名称前缀
    private String poolNamePrefix;
    //线程池bean名称
    private String poolBeanName;
    //拒绝策略 - (枚举)
    private PoolPolicy poolPolicy;

    public Integer getCore() {
        return core;
    }

    public Integer getMax() {
        return max;
    }

    /**
     * Handed to the executor's keep-alive setter in seconds, so 60 means one minute.
     */
    public Integer getKeepAliveTime() {
        return keepAliveTime;
    }

    public Integer getQueueCapacity() {
        return queueCapacity;
    }

    public String getPoolNamePrefix() {
        return poolNamePrefix;
    }

    /**
     * Serves both as the Spring bean name and as the executor's name argument.
     */
    public String getPoolBeanName() {
        return poolBeanName;
    }

    /**
     * When null, the pool gets CallerRunsPolicy.
     */
    public PoolPolicy getPoolPolicy() {
        return poolPolicy;
    }

    public String getPoolName() {
        return poolName;
    }

    public void setCore(final Integer core) {
        this.core = core;
    }

    public void setMax(final Integer max) {
        this.max = max;
    }

    public void setKeepAliveTime(final Integer keepAliveTime) {
        this.keepAliveTime = keepAliveTime;
    }

    public void setQueueCapacity(final Integer queueCapacity) {
        this.queueCapacity = queueCapacity;
    }

    public void setPoolNamePrefix(final String poolNamePrefix) {
        this.poolNamePrefix = poolNamePrefix;
    }

    public void setPoolBeanName(final String poolBeanName) {
        this.poolBeanName = poolBeanName;
    }

    public void setPoolPolicy(final PoolPolicy poolPolicy) {
        this.poolPolicy = poolPolicy;
    }

    public void setPoolName(final String poolName) {
        this.poolName = poolName;
    }

    //线程池名称
    private String poolName;

    /**
     * Property binding creates the object with this constructor and then fills it through the
     * setters.
     */
    public PoolProperties() {
    }
}
