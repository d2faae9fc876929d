/*
 * Runtime error for pipeline failures, passing the fixed key "pipeline.ex" and any message
 * parameters to BaseRuntimeException.
 */
package top.syrilia.io.treasure.pipeline.exception;

import top.syrilia.io.treasure.webplus.exception.BaseRuntimeException;

/**
 * pipeline异常
 *
 */
public class PipeLineException extends BaseRuntimeException {
    private static final long serialVersionUID = 5667571961606550131L;

    public PipeLineException(String... params) {
        super("pipeline.ex", params);
    }
}
