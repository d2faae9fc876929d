/*
 * Two-value flag telling whether dictionary data is built in, where each constant has a code and a
 * description and Lombok generates their getters.
 */
package top.syrilia.io.treasure.dic.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * 字典内建数据标识  YES:是，NO：否
 */
@AllArgsConstructor
public enum DicBuildIn implements IBaseEnum<String> {

    YES("YES", "是"),
    NO("NO", "否");

    @Getter
    private final String code;

    @Getter
    private final String desc;
}
