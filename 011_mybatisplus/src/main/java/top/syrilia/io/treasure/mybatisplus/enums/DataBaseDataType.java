/*
 * Lists MySQL column types, each with a code that @EnumValue makes the persisted value, an
 * identical desc, and optional start and end bounds. For integer types the bounds are the signed
 * minimum and maximum. String types carry null bounds, and blob types carry -1 for both.
 */
package top.syrilia.io.treasure.mybatisplus.enums;

import com.baomidou.mybatisplus.annotation.EnumValue;

import lombok.Getter;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * <p>类简述: DataBaseDataType 数据库字段类型枚举 </p>
 */
@Getter
public enum DataBaseDataType implements IBaseEnum<String> {
    /**
     * Null start and end mean no range is stored for this text type.
     */
    VARCHAR("varchar", "varchar", null, null),
    CHAR("char", "char", null, null),
    TEXT("text", "text", null, null),
    TINYTEXT("tinytext", "tinytext", null, null),
    MEDIUMTEXT("mediumtext", "mediumtext", null, null),
    LONGTEXT("longtext", "longtext", null, null),
    ENUM("enum", "enum", null, null),
    SET("set", "set", null, null),
    /**
     * Blob types use -1 for both bounds instead of null.
     */
    BLOB("blob", "blob", -1L, -1L),
    MEDIUMBLOB("mediumblob", "mediumblob", -1L, -1L),
    LONGBLOB("longblob", "longblob", -1L, -1L),
    /**
     * Here start and end are not value limits; 24, 53 and 65 match MySQL's precision limits for
     * float, double and decimal.
     */
    FLOAT("float", "float", 0L, 24L),
    DOUBLE("double", "double", 0L, 53L),
    /**
     * Signed one-byte range, from -128 to 127.
     */
    TINYINT("tinyint", "tinyint", -128L, 127L),
    SMALLINT("smallint", "smallint", -32768L, 32767L),
    MEDIUMINT("mediumint", "mediumint", -8388608L, 8388607L),
    INT("int", "int", -2147483648L, 2147483647L),
    /**
     * bigint is a signed 64-bit type, so Java long's own limits give its exact range.
     */
    BIGINT("bigint", "bigint", Long.MIN_VALUE, Long.MAX_VALUE),
    DECIMAL("decimal", "decimal", 0L, 65L);

    /**
     * The Code
     */
    @EnumValue
    private final String code;
    /**
     * The Desc
     */
    private final String desc;
    /**
     * The Start
     */
    private final Long start;
    /**
     * The End
     */
    private final Long end;

    DataBaseDataType(final String code, final String desc, final Long start, final Long end) {
        this.code = code;
        this.desc = desc;
        this.start = start;
        this.end = end;
    }
}
