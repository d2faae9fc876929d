/*
 * Yes/no flag stored as integer code 0 or 1 with display text. As an IBaseEnum in the framework
 * package, EnumRegistry registers it under "FlagEnum".
 */
package top.syrilia.io.treasure.enums.common;

import lombok.AllArgsConstructor;
import lombok.Getter;
import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * <h1>是否标记枚举</h1>
 */
@AllArgsConstructor
@Getter
public enum FlagEnum implements IBaseEnum<Integer> {

    NO(0, "否"),
    YES(1, "是"),

    ;

    private final Integer code;
    private final String desc;
}
