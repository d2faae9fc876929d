/*
 * Enumerates the four progress-bar states, each pairing an Integer code with a Chinese description
 * exposed through Lombok getters.
 */
package top.syrilia.io.treasure.bar.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;
import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * <p>
 * 进度条状态枚举
 * </p>
 */

@SuppressWarnings({"unchecked", "SpellCheckingInspection", "all"})
@AllArgsConstructor
@Getter
public enum BarStatus implements IBaseEnum<Integer> {

    INIT(0, "初始化"),
    ING(1, "进行中"),
    FAIL(2, "失败"),
    SUCCESS(3, "成功"),

    ;

    // Codes 0 to 3 match the barStatus values documented on the bar models.
    private final Integer code;
    private final String desc;

}
