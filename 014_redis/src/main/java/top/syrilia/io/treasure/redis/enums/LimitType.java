package top.syrilia.io.treasure.redis.enums;

/**
 * 限流类型
 */
public enum LimitType {
    /**
     * 全局限流
     */
    DEFAULT,
    /**
     * 根据请求者IP限流
     */
    IP,
    /**
     * 实例限流(集群中每个实例各自限流)
     */
    CLUSTER
}
