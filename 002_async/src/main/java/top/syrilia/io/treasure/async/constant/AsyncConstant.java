/*
 * Log-message prefixes. The configuration passes AS_LOG_P_S as the first placeholder of its
 * startup logs, and adds AS_LOG_P_AIC or AS_LOG_P_EM when that bean is created.
 */
package top.syrilia.io.treasure.async.constant;

/**
 * async 模块常量类
 */
public final class AsyncConstant {

    //log前缀 - start

    public static final String AS_LOG_P_S = "[async]异步处理场景启动器";

    public static final String AS_LOG_P_AIC = "[AsyncIndexController]默认API";

    public static final String AS_LOG_P_EM = "[IExecutorManager]执行器管理组件";

    public static final String AS_LOG_P_SCHEDULED = "[ScheduledExecutorService]定时任务组件";

    //log前缀 - end
}
