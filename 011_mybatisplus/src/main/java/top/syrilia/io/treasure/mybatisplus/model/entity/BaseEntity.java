/*
 * Serializable base class for persistent entities that have audit columns. MyBatis-Plus fill marks
 * ask its meta-object handler to fill createBy and createTime on insert, and updateBy and
 * updateTime on update. Remark has no fill mark and is left to the caller.
 */
package top.syrilia.io.treasure.mybatisplus.model.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * <h1>实体基类</h1>
 * <p>审计字段由 {@link top.syrilia.io.treasure.mybatisplus.config.MybatisPlusMetaObjectHandler} 在新增/修改时填充</p>
 */
@Data
public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 创建人 */
    @TableField(fill = FieldFill.INSERT)
    private String createBy;

    /** 创建时间 */
    @TableField(fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /** 修改人 */
    @TableField(fill = FieldFill.UPDATE)
    private String updateBy;

    /** 修改时间 */
    @TableField(fill = FieldFill.UPDATE)
    private LocalDateTime updateTime;

    /** 备注 */
    private String remark;
}
