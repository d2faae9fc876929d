/*
 * Collects the string keys used for JWT payload claims, the APP and WEB token-type labels,
 * millisecond time units, the HMAC algorithm name and the labels the jwt module passes to its
 * exceptions.
 */
package top.syrilia.io.treasure.jwt.constant;

/**
 * 常量
 **/
public final class JwtConstant {
    /**
     * The private constructor keeps this holder of static constants from being instantiated.
     */
    private JwtConstant() {
    }

    /**
     * 用户ID key
     */
    public static final String USER_NAME = "userName";
    /**
     * UUID key
     */
    public static final String UUID = "uuid";
    /**
     * 账户 key
     */
    public static final String ACCOUNT = "account";
    /**
     * 权限 key
     */
    public static final String AUTHORITIES = "authorities";
    /**
     * 自定义subject。用来标记token类型，如APP、WEB等
     */
    public static final String TOKEN_TYPE = "tokenType";
    /**
     * APP
     */
    public static final String APP_TOKEN = "APP";
    /**
     * WEB
     */
    public static final String WEB_TOKEN = "WEB";
    /**
     * 毫秒
     */
    public static final long MILLIS_SECOND = 1000;
    /**
     * 分钟
     */
    public static final long MILLIS_MINUTE = 60 * MILLIS_SECOND;

    /**
     * This is the standard JCA algorithm name for HMAC with SHA-256.
     */
    public static final String ALGORITHM_HMACSHA256 = "HmacSHA256";

    public static final String J_L_P_S = "[jwt]场景启动器";
    public static final String J_L_P_API = "[JwtIndexController]默认API";
    public static final String J_L_P_JWT = "[Jwt]JWT组件";
}
