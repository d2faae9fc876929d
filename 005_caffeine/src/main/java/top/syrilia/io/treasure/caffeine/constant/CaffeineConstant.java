/*
 * Holds the default cache bean name and the labels used in startup log messages; the class cannot
 * be instantiated.
 */
package top.syrilia.io.treasure.caffeine.constant;

/**
 * caffeine常量配置
 */
public final class CaffeineConstant {

    /**
     * Used both to register the default cache as a bean and to inject it into the cache service by
     * name.
     */
    public static final String DEF_CACHE_BEN_NAME = "defaultVisualCaffeineCache";
    public static final String C_L_P_C = "[caffeine]本地缓存启动器";
    public static final String C_L_P_M = "[CacheManager]缓存管理组件";
    public static final String C_L_P_M_V = "[VisualCaffeineCacheManager]可视化缓存管理组件";
    public static final String C_L_P_CA = "[VisualCaffeineCache]可视化本地缓存";
    public static final String C_L_P_C_IN = "[defaultVisualCaffeineCache]内置缓存";
    public static final String C_L_O_C_API = "[CaffeineIndexController]默认API";

    public static final String C_L_O_C_CA_SE = "[CaffeineCacheServiceImpl]本地缓存服务实现";



    private CaffeineConstant() {
    }
}
