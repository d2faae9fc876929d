/*
 * Holds constant names of compiler warnings; the private constructor blocks instantiation.
 */
package top.syrilia.io.treasure.base.constant;

/**
 * 警告信息常量类
 *
 */
public final class WarningsConstant {

    /**
     * 编译器未检查的类型转换警告
     */
    public static final String UNCHECKED = "unchecked";

    private WarningsConstant() {
    }

}
