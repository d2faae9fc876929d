/*
 * Maps one dictionary entry to the tre_c_dict_data table through MyBatis-Plus, and also acts as a
 * node in a generic tree through IBaseTree. getId and getParenId expose dictDataId and parentId so
 * tree code can link entries. Validation groups decide which fields are checked: Modify requires
 * the id, Save requires the dictType.
 */
package top.syrilia.io.treasure.dic.model.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import top.syrilia.io.treasure.base.core.tree.IBaseTree;
import top.syrilia.io.treasure.dic.enums.DicBuildIn;
import top.syrilia.io.treasure.dic.enums.DicStatus;
import top.syrilia.io.treasure.mybatisplus.model.entity.BaseEntity;
import top.syrilia.io.treasure.webplus.core.validator.valid.ValidGroup;

/**
 * <p>
 * 字典数据实体
 * </p>
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
@TableName("tre_c_dict_data")
public class DictData extends BaseEntity implements IBaseTree<Long> {

    /**
     * MyBatis-Plus assigns the id under the ASSIGN_ID strategy, so it is null before insert and is
     * required only when validated under the Modify group.
     */
    @TableId(type = IdType.ASSIGN_ID)
    @NotNull(message = "字典值id不能为空", groups = ValidGroup.Modify.class)
    @Getter
    private Long dictDataId;

    @Getter
    @TableField
    private Integer dictSort;

    @Getter
    @TableField
    private String dictLabel;

    @Getter
    @TableField
    private String dictValue;

    /**
     * The NotBlank rule applies only in the Save group, so updates may leave dictType empty.
     */
    @Getter
    @TableField
    @NotBlank(message = "字典类型不能为空",groups = ValidGroup.Save.class)
    private String dictType;

    @Getter
    @TableField
    private String cssClass;

    @Getter
    @TableField
    private String listClass;

    @Getter
    @TableField
    private DicBuildIn buildIn;

    @Getter
    @TableField
    private DicStatus status;

    @Getter
    @TableField
    private Long parentId;

    /**
     * There is no column behind this list (exist = false), so it lives only in memory and is
     * filled through the setter; the list is raw, so its element type is not checked.
     */
    @Setter
    @Getter
    @TableField(exist = false)
    private List children;

    private static final long serialVersionUID = 7843315124148320112L;

    /**
     * Gives the tree contract dictDataId as the node id.
     */
    @Override
    public Long getId() {
        return dictDataId;
    }

    /**
     * Gives parentId as the link to the parent node; the method name is spelled as the IBaseTree
     * interface declares it.
     */
    @Override
    public Long getParenId() {
        return parentId;
    }
}
