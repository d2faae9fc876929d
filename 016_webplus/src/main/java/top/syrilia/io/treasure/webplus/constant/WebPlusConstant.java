/*
 * Holds string constants shared across the webplus module: request attribute keys, dotted message
 * keys for localized texts, the MDC key for the trace id, and fixed prefixes written into log
 * lines. The class is final and has a private constructor, so it serves only as a holder for
 * static fields. The log prefixes fill the first two placeholders of info logs, for example
 * WEB_LOG_P_S followed by WEB_LOG_P_GLF in the global log filter.
 */
package top.syrilia.io.treasure.webplus.constant;

/**
 * web-plus常量
 */
@SuppressWarnings("ALL")
public final class WebPlusConstant {
    /**
     * URI
     */
    public static final String REQUEST_URI                 = "REQUEST_URI";
    /**
     * 堆栈信息
     */
    public static final String STACK_INFO                  = "STACK_INFO";
    /**
     * 换行
     */
    public static final String LINE_BREAK                  = "\n";
    /**
     * :
     */
    public static final String COLON                       = ":";
    /**
     * PROJECT_TRACE_ID
     */
    public static final String TRACE_ID                    = "PFTID";
    /**
     * 异常消息后缀
     */
    public static final String EX_MSG_FRIENDLY             = ".friendly";
    /**
     * 默认消息
     */
    public static final String MSG_FAIL                    = "FAIL";
    /**
     * 未认证
     */
    public static final String MSG_UNAUTHORIZED            = "treasure.webplus.unauthorized";
    /**
     * 已认证
     */
    public static final String MSG_AUTHORIZED              = "treasure.webplus.authorized";
    /**
     * 无权限
     */
    public static final String MSG_FORBIDDEN               = "treasure.webplus.forbidden";
    /**
     * 登录过期
     */
    public static final String MSG_LOGIN                   = "treasure.webplus.login";
    /**
     * 登出
     */
    public static final String MSG_LOGOUT                  = "treasure.webplus.logout";
    /**
     * 消息国际化
     */
    public static final String MSG_SUCCESS                 = "treasure.success";
    /**
     * MSG_F is a dotted key in the same form as MSG_SUCCESS, whereas MSG_FAIL is the bare text
     * FAIL, so the two are not interchangeable.
     */
    public static final String MSG_F                       = "treasure.fail";
    /**
     * A path string with no file suffix or locale part.
     */
    public static final String I18N                        = "i18n/webplus_messages";
    /**
     * MSG_B_N_WEBPLUS and MSG_B_N are distinct strings; the latter equals the name Spring itself
     * uses for the context's MessageSource bean.
     */
    public static final String MSG_B_N_WEBPLUS             = "webPlusMessageSource";
    public static final String MSG_B_N                     = "messageSource";
    /**
     * [webplus]
     */
    public static final String WEB_LOG_P_S                 = "[webplus]场景启动器";
    /**
     * [DebugLogAspect]
     */
    public static final String WEB_LOG_P_DLA               = "[DebugLogAspect]方法debug日志组件";
    /**
     * [GlobalLogFilter]
     */
    public static final String WEB_LOG_P_GLF               = "[GlobalLogFilter]全局日志过滤器";
    /**
     * [RepeatableFilter]
     */
    public static final String WEB_LOG_P_RF                = "[RepeatableFilter]可重用的过滤器";
    /**
     * [RepeatedlyRequestWrapper]
     */
    public static final String WEB_LOG_P_RRW               = "[RepeatedlyRequestWrapper]构建可重复读取inputStream的request";
    /**
     * [XssFilter]
     */
    public static final String WEB_LOG_P_XF                = "[XssFilter]";
    /**
     * [XssHttpServletRequestWrapper]
     */
    public static final String WEB_LOG_P_X_H_S_R_W         = "[XssHttpServletRequestWrapper]";
    /**
     * [DefaultGlobalExceptionMsgHandler]
     */
    public static final String WEB_LOG_P_D_MSG             = "[DefaultGlobalExceptionMsgHandler]全局异常消息处理默认实现";
    /**
     * [TrimmedReqArgumentResolver]
     */
    public static final String WEB_LOG_P_TR_AR             = "[TrimmedReqArgumentResolver]请求参数去除空格解析器";
    /**
     * [TrimmedRequestBodyAdvice]
     */
    public static final String WEB_LOG_P_TR_BA             = "[TrimmedRequestBodyAdvice]去除请求体空格适配器";
    /**
     * [WebPlusView]
     */
    public static final String WEB_LOG_P_W_P_V             = "[WebPlusView]自定义MVCFile视图";

    /**
     * Blocks instantiation, since every member is static.
     */
    private WebPlusConstant() {}
}
