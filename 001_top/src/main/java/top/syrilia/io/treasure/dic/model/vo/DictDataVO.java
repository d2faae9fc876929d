/*
 * Serializable view of a single dictionary value. Lists of these, grouped by type, are what the
 * Redis and local dictionary caches hold.
 */
package top.syrilia.io.treasure.dic.model.vo;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

import top.syrilia.io.treasure.dic.enums.DicBuildIn;
import top.syrilia.io.treasure.dic.enums.DicStatus;

/**
 * <p>
 * 字典数据视图，按字典类型缓存在 redis 中
 * </p>
 */
@Data
public class DictDataVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long dictDataId;

    private Long parentId;

    /**
     * This is the ascending order key. Both cache loaders sort by it before storing, and
     * translation returns the first matching value in this order.
     */
    private Integer dictSort;

    private String dictLabel;

    private String dictValue;

    private String dictType;

    private String cssClass;

    private String listClass;

    private DicBuildIn buildIn;

    private DicStatus status;

    private String remark;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    private String createBy;

    private String updateBy;

    /**
     * 子节点，构建树时填充
     */
    private List children;
}
