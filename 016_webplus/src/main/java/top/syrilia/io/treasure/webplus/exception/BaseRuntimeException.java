/*
 * Base unchecked exception that carries an optional module, numeric code, message key with
 * arguments, and literal message. Every constructor delegates to the five-argument one and fills
 * unused slots with null, except one that uses an empty module. getMessage builds its text on each
 * call: a non-empty key is resolved through MessageUtils with the arguments, and otherwise the
 * stored literal message is returned. Subclasses fix a key and pass a module plus parameters, and
 * the global handler reads these getters to build the failure result.
 */
package top.syrilia.io.treasure.webplus.exception;

import cn.hutool.core.util.ObjectUtil;

import top.syrilia.io.treasure.webplus.util.message.MessageUtils;

/**
 * <p>
 * 基础运行时异常
 * </P>
 */
public class BaseRuntimeException extends RuntimeException {

    /**
     * 构造函数对应的这些字段在处理消息的时候处理
     */
    private final String module;

    private final Integer code;

    private final String key;

    /**
     * Kept apart from RuntimeException's own message, because super() receives no arguments; it is
     * exposed only through the getMessage override.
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
        // Unlike the other overloads, this one passes an empty string, not null, as the module.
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

    @Override
    public String getMessage() {
        // A key wins over a literal message whenever both are set; with neither set, as after the
        // no-argument constructor, this returns null.
        if (ObjectUtil.isNotEmpty(this.key)) {
            // 提供的消息key,这里也可以用其他消息源
            return MessageUtils.message(this.key, this.args);
        } else {
            return this.message;
        }
    }

    public String getModule() {
        return module;
    }

    public Integer getCode() {
        return code;
    }

    public String getKey() {
        return key;
    }

    public String[] getArgs() {
        return args;
    }
}
