/*
 * Environment short names dev, test and prod as string codes with display text. As an IBaseEnum
 * under the framework package, EnumRegistry registers it by its simple name.
 */
package top.syrilia.io.treasure.enums.common;

import lombok.AllArgsConstructor;
import lombok.Getter;
import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * <h1>环境简称枚举</h1>
 */
@AllArgsConstructor
@Getter
public enum ProfileSimpleEnum implements IBaseEnum<String> {

    DEV("dev", "开发"),
    TEST("test", "测试"),
    PROD("prod", "生产"),

    ;

    private final String code;
    private final String desc;
}
