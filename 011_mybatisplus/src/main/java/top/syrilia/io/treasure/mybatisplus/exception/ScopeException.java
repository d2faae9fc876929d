/*
 * Runtime exception for data-permission errors, always built with the fixed log prefix and message
 * key shown, while the caller's params are forwarded to the base constructor.
 */
package top.syrilia.io.treasure.mybatisplus.exception;

import top.syrilia.io.treasure.mybatisplus.constant.MybatisConstant;
import top.syrilia.io.treasure.webplus.exception.BaseRuntimeException;

/**
 * 数据权限异常
 */
public class ScopeException extends BaseRuntimeException {

    private static final long serialVersionUID = -7126829005157246376L;

    public ScopeException(String... params) {
        super(MybatisConstant.L_P_S, "treasure.mybatisplus.scope.ex", params);
    }
}
