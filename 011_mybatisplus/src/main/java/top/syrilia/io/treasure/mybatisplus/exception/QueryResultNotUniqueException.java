/*
 * Runtime exception for a query that returned more than one row; it passes a fixed message key and
 * the caller's params to BaseRuntimeException.
 */
package top.syrilia.io.treasure.mybatisplus.exception;

import top.syrilia.io.treasure.webplus.exception.BaseRuntimeException;

/**
 * <p>类简述: 唯一性查询结果异常 </p>
 */
public class QueryResultNotUniqueException extends BaseRuntimeException {
    private static final long serialVersionUID = -7126829005157246376L;

    public QueryResultNotUniqueException(String... params) {
        // The params serve as arguments for the message resolved from this key.
        super("treasure.mybatisplus.query.result.not.unique", params);
    }
}
