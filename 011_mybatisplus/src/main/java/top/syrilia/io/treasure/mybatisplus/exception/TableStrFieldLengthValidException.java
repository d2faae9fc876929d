/*
 * Runtime exception for a string field longer than its column allows; it hands a fixed message key
 * and the caller's params to BaseRuntimeException.
 */
package top.syrilia.io.treasure.mybatisplus.exception;

import top.syrilia.io.treasure.webplus.exception.BaseRuntimeException;

/**
 * <p>类简述: 表字符串字段长度校验异常 </p>
 */
public class TableStrFieldLengthValidException extends BaseRuntimeException {
    private static final long serialVersionUID = -7126829005157246376L;

    public TableStrFieldLengthValidException(String... params) {
        super("treasure.mybatisplus.table.field.length.valid.ex", params);
    }
}
