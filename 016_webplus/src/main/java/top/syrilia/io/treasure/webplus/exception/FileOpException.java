/*
 * File-operation failure: the module is always the web-plus log constant, and the caller's
 * parameters fill the file-operation message key.
 */
package top.syrilia.io.treasure.webplus.exception;

import top.syrilia.io.treasure.webplus.constant.WebPlusConstant;

/**
 * <p>
 * 文件操作异常
 * </P>
 */
public class FileOpException extends BaseRuntimeException {

	private static final long serialVersionUID = -665997477276869582L;

	public FileOpException(String... params) {
		super(WebPlusConstant.WEB_LOG_P_S, "treasure.file.op.exception", params);
	}
}
