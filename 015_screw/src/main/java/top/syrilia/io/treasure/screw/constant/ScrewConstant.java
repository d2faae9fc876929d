package top.syrilia.io.treasure.screw.constant;

/**
 * 数据库文档生成功能常量
 */
public final class ScrewConstant {

    /**
     * 日志打印前缀
     */
    public static final String L_P_S = "[screw]数据库文档生成场景启动器";

}
