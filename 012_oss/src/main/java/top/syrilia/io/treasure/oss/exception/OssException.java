package top.syrilia.io.treasure.oss.exception;

import top.syrilia.io.treasure.webplus.exception.BaseRuntimeException;

public class OssException extends BaseRuntimeException {

    private static final long serialVersionUID = 8261776319897625713L;

    /**
     * Scene label and message key are fixed; only params vary per throw.
     */
    public OssException(String... params) {
        super("[oss]对象存储场景", "oss.treasure.oss.exception", params);
    }
}
