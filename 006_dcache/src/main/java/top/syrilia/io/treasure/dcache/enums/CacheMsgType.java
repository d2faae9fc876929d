/*
 * Enumerates the two cache message kinds, update and delete, each holding a string code, returned
 * by getCode, and a description.
 */
package top.syrilia.io.treasure.dcache.enums;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * 缓存消息体枚举类型
 */
public enum CacheMsgType implements IBaseEnum<String> {
    /*
     * 修改
     */
    UPDATED("UPDATED", "修改"),
    /**
     * 删除
     */
    DELETE("DELETE","删除");

    /**
     * For both constants the code equals the constant's name.
     */
    private final String code;
    private final String desc;

    @Override
    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    CacheMsgType(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
