/*
 * Persistence entity for a dictionary type row in table tre_c_dict. Validation depends on the
 * group: the id is required only in the Modify group and the type only in the Save group.
 */
package top.syrilia.io.treasure.dic.model.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import top.syrilia.io.treasure.dic.enums.DicBuildIn;
import top.syrilia.io.treasure.dic.enums.DicStatus;
import top.syrilia.io.treasure.mybatisplus.model.entity.BaseEntity;
import top.syrilia.io.treasure.webplus.core.validator.valid.ValidGroup;

/**
 * <p>
 * 字典实体
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("tre_c_dict")
public class Dict extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * ASSIGN_ID lets MyBatis-Plus generate the id on insert when none is set.
     */
    @TableId(type = IdType.ASSIGN_ID)
    @NotNull(message = "字典id不能为空", groups = ValidGroup.Modify.class)
    private Long dictId;

    private String dictName;

    /**
     * NotBlank rejects null, empty and whitespace-only values, and only when validating with the
     * Save group.
     */
    @NotBlank(message = "字典类型不能为空", groups = ValidGroup.Save.class)
    private String dictType;

    private DicStatus status;

    private DicBuildIn buildIn;

    /**
     * 所属模块，保存时为空则取 {@code DictConstant.DE_DICT_MODULE}
     */
    private String dictModule;
}
