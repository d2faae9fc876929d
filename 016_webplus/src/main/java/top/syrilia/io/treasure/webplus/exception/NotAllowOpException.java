/*
 * Disallowed-operation failure: the caller gives a module and parameters, and the key is always
 * the not-allowed entry.
 */
package top.syrilia.io.treasure.webplus.exception;

/**
 * <p>
 * 不被允许操作
 * </P>
 */
public class NotAllowOpException extends BaseRuntimeException {

	private static final long serialVersionUID = 3993546172761122240L;

	public NotAllowOpException(String module, String... params) {
        super(module, "treasure.webplus.not.allow.ex", params);
    }
}
