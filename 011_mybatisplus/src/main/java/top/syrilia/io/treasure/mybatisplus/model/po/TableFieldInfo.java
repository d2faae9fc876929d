package top.syrilia.io.treasure.mybatisplus.model.po;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 表字段信息
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class TableFieldInfo {

    /** 字段名称 */
    private String columnName;
    /** 字段类型 */
    private String dataType;
    /** 字段最大允许长度 */
    private Long characterMaximumLength;
    /** 字段备注 */
    private String columnComment;
}
