/*
 * Lists progress-bar types as String code and description pairs; only TEST is defined so far.
 */
package top.syrilia.io.treasure.bar.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;
import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * <p>
 * 进度条类型枚举
 * </p>
 */

@SuppressWarnings({"unchecked", "SpellCheckingInspection", "all"})
@AllArgsConstructor
@Getter
public enum BarType implements IBaseEnum<String> {

    // The code is the lowercase string "test", not the constant's name.
    TEST("test", "测试进度条类型"),

    ;

    private final String code;
    private final String desc;

}
