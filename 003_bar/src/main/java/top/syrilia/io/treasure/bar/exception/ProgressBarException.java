package top.syrilia.io.treasure.bar.exception;

import top.syrilia.io.treasure.webplus.exception.BaseRuntimeException;

/**
 * <p>
 * ProgressBarException
 * </p>
 */
public class ProgressBarException extends BaseRuntimeException {

    /**
     * A fixed ID keeps the serialized form stable across edits; changing it breaks reading
     * earlier-written instances.
     */
    private static final long serialVersionUID = -797235014196319094L;

    /**
     * @param module 异常所属模块
     * @param params 异常描述中的占位符参数
     */
    public ProgressBarException(String module, String... params) {
        // 错误提示的模块key（前缀）
        super(module, "treasure.bar.ex", params);
    }
}
