/*
 * Operation kinds for logs, each carrying a code and a display description; getCode serves the
 * shared IBaseEnum contract and getDesc gives the readable text.
 */
package top.syrilia.io.treasure.log.opertate.enums;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * 操作类型枚举
 */
public enum OperateType implements IBaseEnum<String> {
    /**
     * 其他;
     */
    OTHER("OTHER", "其他"),
    /**
     * 新增;
     */
    SAVE("SAVE", "新增"),
    /**
     * 修改;
     */
    MODIFY("MODIFY", "修改"),
    /**
     * 删除;
     */
    REMOVE("REMOVE", "删除");

    private final String code;

    private final String desc;

    /**
     * Every code equals its constant's name, so a stored code can be turned back with valueOf.
     */
    @Override
    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    OperateType(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }

}
