/*
 * Runtime exception that carries an optional module, a numeric code, a message key with string
 * arguments, and a literal message. Every constructor delegates to the five-argument one, and
 * fields it does not set are passed as null. getMessage prefers the key: a non-empty key is
 * resolved through MessageUtils with the arguments, and otherwise the literal message is returned.
 */
package top.syrilia.io.treasure.base.exception;

import cn.hutool.core.util.ObjectUtil;

import top.syrilia.io.treasure.base.util.message.MessageUtils;

/**
 * 基础运行时异常
 *
 */
public class BaseRuntimeException extends RuntimeException {

    private final String module;

    private final Integer code;

    private final String key;

    /**
     * Throwable's own detail message stays null because no super constructor receives it; the
     * overridden getMessage supplies the text instead.
     */
    private final String message;

    private final String[] args;

    private static final long serialVersionUID = 7277630060515118004L;

    public BaseRuntimeException(String module, Integer code, String key, String message, String[] args) {
        this.module = module;
        this.code = code;
        this.key = key;
        this.message = message;
        this.args = args;
    }

    public BaseRuntimeException(String module, String key, String[] args) {
        this(module, null, key, null, args);
    }

    public BaseRuntimeException(Integer code, String key, String[] args) {
        this(null, code, key, null, args);
    }

    public BaseRuntimeException(String module, Integer code, String key, String[] args) {
        this(module, code, key, null, args);
    }

    public BaseRuntimeException(String module, String message) {
        this(module, null, null, message, null);
    }

    public BaseRuntimeException(Integer code, String key, String message, String[] args) {
        // The module here is the empty string rather than null, unlike the other delegating
        // constructors.
        this("", code, key, message, args);
    }

    public BaseRuntimeException(String key, String[] args) {
        this(null, null, key, null, args);
    }

    public BaseRuntimeException(String message) {
        this(null, null, null, message, null);
    }

    public BaseRuntimeException() {
        this(null, null, null, null, null);
    }

    /**
     * 如果使用了key国际化的方式,则返回国际化文本,否则返回代码手动传入的message
     *
     * @return 异常信息
     */
    @Override
    public String getMessage() {
        // When both a key and a message are set, the key wins and the literal message is ignored.
        if (ObjectUtil.isNotEmpty(this.key)) {
            // Each string of args fills its own placeholder.
            return MessageUtils.message(this.key, (Object[]) this.args);
        }
        return this.message;
    }

    public String getModule() {
        return this.module;
    }

    public Integer getCode() {
        return this.code;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * Returns the stored array itself, so writes through it change later getMessage output.
     */
    public String[] getArgs() {
        return this.args;
    }
}
