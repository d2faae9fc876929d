/*
 * Two logical-delete states persisted as integers through @EnumValue; note that 0 marks a deleted
 * row and 1 a live one.
 */
package top.syrilia.io.treasure.mybatisplus.enums;

import com.baomidou.mybatisplus.annotation.EnumValue;

import lombok.Getter;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * <p>类简述: LogicDelete 逻辑删除枚举 </p>
 */
@Getter
public enum LogicDelete implements IBaseEnum<Integer> {
    /** 已删除 */
    DELETED(0, "删除"),
    /** 未删除 */
    EXISTED(1, "存在"),
    ;

    /**
     * This integer is what gets written to and read from the column.
     */
    @EnumValue
    private final Integer code;

    private final String desc;

    LogicDelete(final Integer code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
