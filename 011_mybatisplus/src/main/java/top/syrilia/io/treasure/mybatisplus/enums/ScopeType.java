/*
 * Lists the kinds of scope; @EnumValue marks code as the value MyBatis-Plus writes to and reads
 * from the database column, while desc holds a Chinese label.
 */
package top.syrilia.io.treasure.mybatisplus.enums;

import com.baomidou.mybatisplus.annotation.EnumValue;

import lombok.AllArgsConstructor;
import lombok.Getter;
import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * Scope Type
 */
@AllArgsConstructor
@Getter
public enum ScopeType implements IBaseEnum<String> {

    ORG("ORG", "组织"),
    GROUP("GROUP", "组"),
    POSITION("POSITION", "职位"),
    DEPT("DEPT", "部门"),
    ;

    @EnumValue
    private final String code;
    /**
     * 描述
     */
    private final String desc;

}
