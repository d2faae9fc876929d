/*
 * Checks an order-by fragment against a whitelist of characters before it is used.
 */
package top.syrilia.io.treasure.base.util.sql;

import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

/**
 * <h1>SQL 工具</h1>
 */
public class SqlUtils {

    /**
     * 仅支持字母、数字、下划线、空格、逗号、小数点(支持多个字段排序)
     */
    public static final String SQL_PATTERN = "[a-zA-Z0-9_ ,.]+";

    /**
     * 检查排序语句, 防止注入
     */
    public static String escapeOrderBySql(String orderBy) {
        // Null or empty input passes through unchecked. Otherwise the whole string must match, so
        // "name desc, id" passes while "id)" throws.
        if (StrUtil.isNotEmpty(orderBy) && !ReUtil.isMatch(SQL_PATTERN, orderBy)) {
            throw new IllegalArgumentException("参数不符合规范,不能进行查询");
        }
        return orderBy;
    }
}
