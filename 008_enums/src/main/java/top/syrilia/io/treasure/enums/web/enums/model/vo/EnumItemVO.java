/*
 * Flattens one IBaseEnum constant into a Lombok-built view object holding its name, code and
 * description.
 */
package top.syrilia.io.treasure.enums.web.enums.model.vo;

import lombok.Builder;
import lombok.Data;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * <h1>枚举项视图对象</h1>
 */
@Data
@Builder
public class EnumItemVO {
    /**
     * 枚举变量名
     */
    private String name;
    /**
     * 枚举值
     */
    private Object code;
    /**
     * 枚举描述
     */
    private String desc;

    public static EnumItemVO from(IBaseEnum baseEnum) {
        // The code is copied with its original type, so it is not turned into a string as the
        // lookup cache does.
        return EnumItemVO.builder().name(baseEnum.getName()).code(baseEnum.getCode()).desc(baseEnum.getDesc()).build();
    }
}
