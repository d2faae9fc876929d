/*
 * Request body for the enum echo endpoint: two enum fields, each checked against its own enum
 * type, plus a free-text message.
 */
package top.syrilia.io.treasure.enums.web.enums.model.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import top.syrilia.io.treasure.enums.common.FlagEnum;
import top.syrilia.io.treasure.enums.common.ProfileSimpleEnum;
import top.syrilia.io.treasure.enums.validator.annotation.EnumValues;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EnumBodyDTO implements Serializable {

    private static final long serialVersionUID = -4216765931369738832L;

    /**
     * Each annotation names its own field's type, so a failed check reports the allowed values of
     * that type.
     */
    @EnumValues(enumClass = FlagEnum.class)
    private FlagEnum flag;

    @EnumValues(enumClass = ProfileSimpleEnum.class)
    private ProfileSimpleEnum profileSimple;

    private String msg;
}
