/*
 * Log prefixes put before the OSS module's startup and error messages.
 */
package top.syrilia.io.treasure.oss.constant;

public final class OssConstant {

    public static final String O_L_P_S = "[oss]对象存储场景";

    public static final String O_L_P_A_C = "[AmazonS3]亚马逊客户端";

    public static final String O_L_P_O_T = "[OssTemplate]对象存储操作模版";
}
