package top.syrilia.io.treasure.mybatisplus.web.query;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

/**
 * <h1>查询参数基类</h1>
 * <p>子类字段经 {@link top.syrilia.io.treasure.mybatisplus.util.QueryUtils} 转为查询条件; params 中 dataScope 为数据权限 SQL</p>
 */
@Data
public class BaseQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 页码 */
    private Integer pageNum;

    /** 每页条数 */
    private Integer pageSize;

    /** 扩展参数 */
    private Map<String, Object> params;
}
