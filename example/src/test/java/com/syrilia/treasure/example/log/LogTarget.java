/*
 * Supplies target methods for LogTest, each called through its Spring proxy so the log starter's
 * aspects apply.
 */
package com.syrilia.treasure.example.log;

import com.syrilia.treasure.example.log.support.LogRecorder;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.log.method.anotations.ParamMeLog;
import top.syrilia.io.treasure.log.method.anotations.ResultMeLog;
import top.syrilia.io.treasure.log.method.anotations.ThrowingMeLog;
import top.syrilia.io.treasure.log.opertate.annotation.OperateLogAnnotation;

/**
 * Stands in for the application's own code: under the trace pointcut's package, and annotated with the log annotations.
 */
@Component
public class LogTarget {

    /**
     * Carries no log annotation, so only the trace aspect logs it.
     */
    public String trace(String name) {
        return "traced " + name;
    }

    /**
     * paramFilter names password, so only name appears in the logged parameters.
     */
    @ParamMeLog(value = "参数日志", paramFilter = "password")
    public void param(String name, String password) {
    }

    @ResultMeLog("结果日志")
    public String result(String name) {
        return "result " + name;
    }

    /**
     * Names LogRecorder as its callback in place of the default one, so LogRecorder records this
     * call.
     */
    @ResultMeLog(value = "指定回调", callback = LogRecorder.class)
    public String chosen(String name) {
        return "chosen " + name;
    }

    @ThrowingMeLog("异常日志")
    public void fail(String name) {
        throw new IllegalStateException("boom " + name);
    }

    /**
     * Always throws, so the operation log records a failed execution with this message.
     */
    @OperateLogAnnotation(module = "测试模块", desc = "失败的操作")
    public void failOp(String name) {
        throw new IllegalStateException("op failed " + name);
    }
}
