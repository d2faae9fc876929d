/*
 * Enabled or disabled state of a dictionary record; each constant carries a code and a
 * description.
 */
package top.syrilia.io.treasure.dic.enums;

import com.baomidou.mybatisplus.annotation.EnumValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * 字典状态 - ENABLED：启用，DISABLED：禁用
 */
@AllArgsConstructor
public enum DicStatus implements IBaseEnum<String> {

    ENABLED("ENABLED", "启用"),
    DISABLED("DISABLED", "禁用");


    @Getter
    @EnumValue
    private final String code;

    @Getter
    private final String desc;
}
