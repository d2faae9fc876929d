/*
 * Unchecked exception for an expired token, carrying status 401, the module label and a message
 * key whose placeholders are filled from params.
 */
package top.syrilia.io.treasure.jwt.exception;

import static top.syrilia.io.treasure.jwt.constant.JwtConstant.J_L_P_S;

import org.springframework.http.HttpStatus;

import top.syrilia.io.treasure.webplus.exception.BaseRuntimeException;

/**
 * token过期异常
 */
public class JwtExpiredException extends BaseRuntimeException {

    private static final long serialVersionUID = 4672009048425719570L;

    /**
     * 构造方法
     *
     * @param params 错误消息参数
     */
    public JwtExpiredException(String... params) {
        // UNAUTHORIZED.value() yields 401, and params may be empty when the message needs no
        // arguments.
        super(J_L_P_S, HttpStatus.UNAUTHORIZED.value(), "treasure.jwt.expired.exception", params);
    }
}
