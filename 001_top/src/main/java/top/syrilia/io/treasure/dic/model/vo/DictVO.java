/*
 * Plain serializable view of a dictionary type, holding its name, status, built-in flag, module,
 * remark and audit fields. It carries no validation rules.
 */
package top.syrilia.io.treasure.dic.model.vo;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

import top.syrilia.io.treasure.dic.enums.DicBuildIn;
import top.syrilia.io.treasure.dic.enums.DicStatus;

/**
 * <p>
 * 字典视图
 * </p>
 */
@Data
public class DictVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long dictId;

    private String dictName;

    private String dictType;

    private DicStatus status;

    private DicBuildIn buildIn;

    private String remark;

    private String dictModule;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    private String createBy;

    private String updateBy;
}
