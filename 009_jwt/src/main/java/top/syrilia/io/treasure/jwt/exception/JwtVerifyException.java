/*
 * Unchecked exception for a token that fails verification, built like the expiry exception but
 * with its own message key and the same status 401.
 */
package top.syrilia.io.treasure.jwt.exception;

import static top.syrilia.io.treasure.jwt.constant.JwtConstant.J_L_P_S;

import org.springframework.http.HttpStatus;

import top.syrilia.io.treasure.webplus.exception.BaseRuntimeException;

/**
 * token校验异常
 */
public class JwtVerifyException extends BaseRuntimeException {

    private static final long serialVersionUID = 4672009048425719570L;

    /**
     * 构造方法
     *
     * @param params 错误消息参数
     */
    public JwtVerifyException(String... params) {
        // Only the message key differs from JwtExpiredException.
        super(J_L_P_S, HttpStatus.UNAUTHORIZED.value(), "treasure.jwt.verify.exception", params);
    }
}
