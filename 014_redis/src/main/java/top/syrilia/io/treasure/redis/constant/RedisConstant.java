/*
 * Shared constants for the Redis module: key prefixes for the annotation aspects, the single geo
 * key, and prefixes written to logs and exceptions.
 */
package top.syrilia.io.treasure.redis.constant;

/**
 * redis场景启动器相关常量类
 */
public final class RedisConstant {

    /**
     * Private, so the holder cannot be instantiated.
     */
    private RedisConstant() {
    }

    /**
     * redisson 队列测试接口投递的任务数量
     */
    public static final int RE_TEST_TASK_NUM = 10;

    /**
     * 注解使用的 redis key 前缀
     */
    public static final String EASY_CACHE_KEY = "top:syrilia:io:treasure:redis:easyCache:";

    public static final String RATE_LIMIT_KEY = "top:syrilia:io:treasure:redis:rateLimit:";

    public static final String RE_SUBMIT_KEY = "top:syrilia:io:treasure:redis:reSubmit:";

    public static final String REDISSON_RATE_LIMIT_KEY = "top:syrilia:io:treasure:redis:redissonRateLimit:";

    /**
     * One fixed key without a trailing colon; both cache services put every geo member into it.
     */
    public static final String GEO_KEY = "top:syrilia:io:treasure:redis:geo";

    /**
     * Also passed as the first argument of BaseRuntimeException by the aspects and
     * ShareLockException.
     */
    public static final String L_P_S = "[redis]场景启动器";

    public static final String L_P_API = "[RedisIndexController]默认API";
}
