/*
 * Business-rule failure: the caller gives a module and format parameters, and the message key is
 * always the business entry.
 */
package top.syrilia.io.treasure.webplus.exception;

/**
 * <p>
 * 业务异常
 * </P>
 */
public class BusinessException extends BaseRuntimeException {

	private static final long serialVersionUID = 3993546172761122240L;

	public BusinessException(String module, String... params) {
        super(module, "treasure.webplus.business.ex", params);
    }
}
