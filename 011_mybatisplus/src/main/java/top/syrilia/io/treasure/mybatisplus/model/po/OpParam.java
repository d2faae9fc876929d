/*
 * Serializable Lombok data holder with builder, no-arg and all-arg constructors and accessors; its
 * string fields name a table, label and value columns, where and order SQL fragments, a parent
 * column and a left join.
 */
package top.syrilia.io.treasure.mybatisplus.model.po;

import java.io.Serial;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class OpParam implements Serializable {

    private String labelField;
    private String valueField;
    private String tableName;
    private String whereSql;
    private String orderSql;
    /** 父级字段名称 */
    private String parentField;
    /** 左连接 指定字段 */
    private String leftJoinField;
    /** 左连接 sql */
    private String leftJoinSql;
    @Serial
    private static final long serialVersionUID = -7781464124374178488L;
}
