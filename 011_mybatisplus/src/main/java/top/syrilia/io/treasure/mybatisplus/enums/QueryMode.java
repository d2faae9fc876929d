/*
 * Query modes persisted as strings equal to their constant names, covering match styles (contains,
 * equal, prefix, suffix, in, not in, range) and sort directions.
 */
package top.syrilia.io.treasure.mybatisplus.enums;

import com.baomidou.mybatisplus.annotation.EnumValue;

import lombok.Getter;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * <p>类简述: QueryMode 查询模式枚举 </p>
 */
@Getter
public enum QueryMode implements IBaseEnum<String> {
    FULL("FULL", "包含模糊查询"),
    EQ("EQ", "等于"),
    /**
     * LEFT puts the wildcard on the left, so it matches values ending with the term; RIGHT does
     * the reverse.
     */
    LEFT("LEFT", "以什么结尾模糊查询"),
    RIGHT("RIGHT", "以什么开头模糊查询"),
    IN("IN", "在集合查询"),
    NOT_IN("NOT_IN", "不在集合查询"),
    RANGE("RANGE", "范围内查询"),
    DESC("DESC", "降序"),
    ASC("ASC", "升序"),
    ;

    @EnumValue
    private final String code;

    private final String desc;

    QueryMode(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
