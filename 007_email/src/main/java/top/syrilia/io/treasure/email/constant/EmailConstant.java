package top.syrilia.io.treasure.email.constant;

/**
 * @description 邮件常量类
 *
 **/
public final class EmailConstant {

    /**
     * 临时文件前缀
     */
    public static final String TEM_P = "temp_";
    /**
     * emailLogOnStart
     */
    public static final String E_L_O_S = "[email]电子邮件启动器";

    /**
     * emailLogOnMailAccount
     */
    public static final String E_L_O_MA = "[MailAccount]邮件账号";

    /**
     * emailLogOnApi
     */
    public static final String E_L_O_API = "[EmailIndexController]默认API";
}
