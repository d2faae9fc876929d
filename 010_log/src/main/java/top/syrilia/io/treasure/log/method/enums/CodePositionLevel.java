/*
 * Fixed set of switches for showing the code position: enabled, disabled or unknown. Each pairs a
 * lower-case code string, returned by getCode for IBaseEnum, with a Chinese description.
 */
package top.syrilia.io.treasure.log.method.enums;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * 代码位置显示 枚举
 */
public enum CodePositionLevel implements IBaseEnum<String> {
    /**
     * 开启
     */
    ENABLED("enabled", "开启"),
    /**
     * 关闭
     */
    DISABLED("disabled", "关闭"),
    /**
     * 未知
     */
    UNKNOWN("unknown", "未知");

    private final String code;
    private final String desc;

    @Override
    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Both values are set once here and cannot change afterwards.
     */
    CodePositionLevel(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
