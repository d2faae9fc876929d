/*
 * Runtime exception whose every instance passes the fixed key "base.checker.ex", together with the
 * caller's params, up to BaseRuntimeException.
 */
package top.syrilia.io.treasure.webplus.util.checker;

import top.syrilia.io.treasure.webplus.exception.BaseRuntimeException;

/**
 * @PackageName:top.syrilia.io.treasure.webplus.util.checker
 * @ClassName: CheckerException
 * @Description: 校验异常
 */
public class CheckerException extends BaseRuntimeException {
    private static final long serialVersionUID = -8713944314792714407L;

    public CheckerException(String... params) {
        super("base.checker.ex", params);
    }

}
