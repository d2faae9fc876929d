/*
 * Holds the cache key prefix, hash field names, status messages, cache bean names and log prefixes
 * that the progress-bar classes share.
 */
package top.syrilia.io.treasure.bar.constant;

/**
 * 进度条组件相关常量类
 *
 */
public final class BarConstant {

    private BarConstant() {
    }

    /**
     * generateBarKey builds keys as prefix + type code + ':' + id, so type code EXPORT with id 42
     * gives BAR:EXPORT:42.
     */
    public static final String BAR_KEY_PREFIX = "BAR:";

    public static final String BAR_MSG_INIT = "提交成功";

    public static final String BAR_MSG_ING = "进行中...";

    public static final String BAR_MSG_FINISHED = "已完成";

    /**
     * BAR_STATUS, MSG, SUC_NUM and FAIL_NUM must match BarBO property names, because the cached
     * hash built from BarBO is updated by these field names.
     */
    public static final String BAR_STATUS = "barStatus";

    public static final String EXPAND = "expand";

    public static final String MSG = "msg";

    public static final String SUC_NUM = "sucNum";

    public static final String FAIL_NUM = "failNum";

    public static final String C_B_N_R = "redisServiceImpl";

    public static final String C_B_N_C = "caffeineCacheServiceImpl";

    public static final String C_B_N_L = "localCacheServiceImpl";

    public static final String L_P_S = "[bar]进度条场景启动器";

    public static final String L_P_BS = "[IBarProcessSender]进度通知组件";

    public static final String L_P_B_T = "[AbstractProgressBar]抽象进度条任务组件";

    public static final String L_P_B_API = "[BarIndexController]进度条默认API";
}
