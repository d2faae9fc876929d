/*
 * Runtime exception for the oss module that forwards a fixed message key plus caller-supplied
 * parameters to its base class.
 */
package top.syrilia.io.treasure.oss.exception;

import top.syrilia.io.treasure.oss.constant.OssConstant;
import top.syrilia.io.treasure.webplus.exception.BaseRuntimeException;

public class OssException extends BaseRuntimeException {

    private static final long serialVersionUID = 8261776319897625713L;

    public OssException(String... params) {
        // Only the parameters vary per instance; calling with no arguments passes an empty array.
        super(OssConstant.O_L_P_S, "oss.treasure.oss.exception", params);
    }
}
