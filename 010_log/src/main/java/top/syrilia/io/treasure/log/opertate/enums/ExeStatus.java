/*
 * Two-value execution status, each pairing a code string (returned by getCode for the IBaseEnum
 * contract) with a Chinese display description.
 */
package top.syrilia.io.treasure.log.opertate.enums;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * 请求执行状态枚举
 *
 * **/
public enum ExeStatus implements IBaseEnum<String> {
    /**
     * 成功
     */
    SUCCESS("SUCCESS", "成功"),
    /**
     * 失败
     */
    FAIL("FAIL", "失败");

    private final String code;

    private final String desc;

    @Override
    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    ExeStatus(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
