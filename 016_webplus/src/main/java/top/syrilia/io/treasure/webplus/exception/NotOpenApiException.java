/*
 * API-not-open failure: the caller gives a module and parameters, and the key is always the
 * API-not-open entry.
 */
package top.syrilia.io.treasure.webplus.exception;

/**
 * <p>
 * api未开启异常
 * </p>
 *
 */
public class NotOpenApiException extends BaseRuntimeException {

    private static final long serialVersionUID = 3993546172761122240L;

    public NotOpenApiException(String module, String... params) {
        super(module, "treasure.api.not.open.ex", params);
    }
}
