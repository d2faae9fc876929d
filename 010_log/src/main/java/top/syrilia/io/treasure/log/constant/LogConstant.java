package top.syrilia.io.treasure.log.constant;

/**
 * <p>日志应用常量类</p>
 *
 * @className: LogConstant
 */
public final class LogConstant {
    /**
     * 日志项目启动器日志前缀
     */
    public static final String L_P_S = "[log]日志场景启动器";

    /**
     * 日志请求拦截器前缀
     */
    public static final String L_P_RLI = "[ReLogInterceptor]请求日志拦截器";

    /**
     * 日志请求默认回调实现
     */
    public static final String L_P_DR_CB = "[DefaultReLogCallBack]请求日志默认回调实现";

    /**
     * 方法日志默认回调实现
     */
    public static final String L_P_DM_CB = "[DefaultMeLogCallback]方法日志默认回调实现";

    /**
     * 日志请求日志响应体Advice
     */
    public static final String L_P_RR_BA = "[ReLogResponseBodyAdvice]请求日志响应体Advice";

    /**
     * 操作日志切面
     */
    public static final String L_P_O_L_A = "[OperateLogAspect]操作日志切面";

    /**
     * 操作日志默认监听
     */
    public static final String L_P_O_LDL = "[OperateLogDefaultListener]操作默认日志监听";

    /**
     * 追踪日志切面
     */
    public static final String L_P_T_L_A = "[TraceLogAspect]追踪日志切面";

    /**
     * 登录日志默认监听
     */
    public static final String L_P_T_LDL = "[LoginLogDefaultListener]登录日志默认监听";

    /**
     * 方法日志切面处理器
     */
    public static final String L_P_T_ML_P = "[MeLogProcessor]方法日志切面处理器";

    /**
     * 方法日志助手
     */
    public static final String L_P_T_MLH = "[MeLogHandler]方法日志助手";

    /**
     * 默认参数日志格式化实现
     */
    public static final String L_P_T_DM_PLF = "[DefaultMeParamLogFormatter]默认参数日志格式化实现";

    /**
     * 默认结果日志格式化实现
     */
    public static final String L_P_T_DM_RLF = "[DefaultMeResultLogFormatter]默认结果日志格式化实现";

    /**
     * 默认综合日志格式化实现
     */
    public static final String L_P_T_DM_F = "[DefaultMeLogFormatter]默认综合日志格式化实现";

    /**
     * 默认API
     */
    public static final String L_P_API = "[LogIndexController]默认API";
}
