/*
 * Log levels DEBUG to ERROR, plus UNKNOWN. Each carries a lower-case code returned through
 * IBaseEnum's getCode and a Chinese description; the formatters pass one of these to
 * MeLogHandler.print.
 */
package top.syrilia.io.treasure.log.method.enums;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * LogLevel 枚举
 */
public enum LogLevel implements IBaseEnum<String> {
    /**
     * 调试
     */
    DEBUG("debug", "调试级别"),
    /**
     * 信息
     */
    INFO("info", "信息级别"),
    /**
     * 警告
     */
    WARN("warn", "警告级别"),
    /**
     * 错误
     */
    ERROR("error", "错误级别"),
    /**
     * 未知
     */
    UNKNOWN("unknown", "未知级别");

    private final String code;
    private final String desc;

    @Override
    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    LogLevel(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
