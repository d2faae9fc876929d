/*
 * Illegal-parameter failure: the caller supplies a module and message parameters, and the message
 * key is always the illegal-parameter entry.
 */
package top.syrilia.io.treasure.webplus.exception;

/**
 * <p>
 * 非法参数异常
 * </P>
 */
public class IllegalParamException extends BaseRuntimeException {

	private static final long serialVersionUID = 3993546172761122240L;

	public IllegalParamException(String module, String... params) {
        super(module, "treasure.webplus.illegal.param.exception", params);
    }
}
