/*
 * Unsupported-API failure: the caller supplies a module and parameters, and the key is always the
 * API-not-supported entry.
 */
package top.syrilia.io.treasure.webplus.exception;

/**
 * <p>
 *不支持的api异常
 * </P>
 */
public class NotSupportApiException extends BaseRuntimeException {

	private static final long serialVersionUID = 3993546172761122240L;

	public NotSupportApiException(String module, String... params) {
        super(module, "treasure.api.not.supports.exception", params);
    }
}
