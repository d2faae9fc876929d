/*
 * Exception for an unsupported API whose message comes from a fixed key, with any given strings as
 * placeholder arguments.
 */
package top.syrilia.io.treasure.base.exception;

/**
 * 不支持api异常
 *
 */
public class NotSupportApiException extends BaseRuntimeException {

    private static final long serialVersionUID = 3993546172761122240L;

    public NotSupportApiException(String... params) {
        super("treasure.api.not.supports.exception", params);
    }
}
