/*
 * Holds the defaults for method logging, bound as the method group under syrilia.treasure.log.
 * There is a log level, a code position, a formatter class and a callback class for the general
 * method log, the same four for parameter logs and for result logs, and a single callback for
 * thrown exceptions. Each field starts at DEBUG, UNKNOWN or one of the Default* classes, so an
 * unset property keeps that value. Formatters and callbacks are configured as class names and held
 * as Class objects, not instances.
 */
package top.syrilia.io.treasure.log.autoconfigure;

import top.syrilia.io.treasure.log.method.callback.DefaultMeLogCallback;
import top.syrilia.io.treasure.log.method.callback.MeLogCallback;
import top.syrilia.io.treasure.log.method.enums.CodePositionLevel;
import top.syrilia.io.treasure.log.method.enums.LogLevel;
import top.syrilia.io.treasure.log.method.format.DefaultMeLogFormatter;
import top.syrilia.io.treasure.log.method.format.DefaultMeParamLogFormatter;
import top.syrilia.io.treasure.log.method.format.DefaultMeResultLogFormatter;
import top.syrilia.io.treasure.log.method.format.MeLogFormatter;
import top.syrilia.io.treasure.log.method.format.MeParamLogFormatter;
import top.syrilia.io.treasure.log.method.format.MeResultLogFormatter;

/**
 * 方法日志配置类.
 */
public class MeLogProperties {
    /**
     * 默认的全局方法日志级别.
     */
    private LogLevel globalLogLevel = LogLevel.DEBUG;

    /**
     * 默认的全局方法日志记录的代码位置.
     */
    private CodePositionLevel globalLogPosition = CodePositionLevel.UNKNOWN;

    /**
     * 默认的全局方法日志格式化器.
     */
    private Class<? extends MeLogFormatter> globalLogFormatter = DefaultMeLogFormatter.class;

    /**
     * 默认的全局方法日志回调.
     */
    private Class<? extends MeLogCallback> globalLogCallback = DefaultMeLogCallback.class;

    /**
     * 默认的全局方法参数日志级别.
     */
    private LogLevel globalParamLogLevel = LogLevel.DEBUG;

    /**
     * 默认的全局方法参数日志记录的代码位置.
     */
    private CodePositionLevel globalParamLogPosition = CodePositionLevel.UNKNOWN;

    /**
     * 默认的全局方法参数日志格式化器.
     */
    private Class<? extends MeParamLogFormatter> globalParamLogFormatter = DefaultMeParamLogFormatter.class;

    /**
     * 默认的全局方法参数日志回调.
     */
    private Class<? extends MeLogCallback> globalParamLogCallback = DefaultMeLogCallback.class;

    /**
     * 默认的全局方法结果日志级别.
     */
    private LogLevel globalResultLogLevel = LogLevel.DEBUG;

    /**
     * 默认的全局方法结果日志记录的代码位置.
     */
    private CodePositionLevel globalResultLogPosition = CodePositionLevel.UNKNOWN;

    /**
     * 默认的全局方法结果日志格式化器.
     */
    private Class<? extends MeResultLogFormatter> globalResultLogFormatter = DefaultMeResultLogFormatter.class;

    /**
     * 默认的全局方法结果日志回调.
     */
    private Class<? extends MeLogCallback> globalResultLogCallback = DefaultMeLogCallback.class;

    /**
     * 默认的全局方法异常日志回调.
     */
    private Class<? extends MeLogCallback> globalThrowingLogCallback = DefaultMeLogCallback.class;

    /**
     * Getters return the field as stored with no fallback; once a setter has been called with
     * null, the matching getter returns null instead of the default.
     */
    public LogLevel getGlobalLogLevel() {
        return globalLogLevel;
    }

    public CodePositionLevel getGlobalLogPosition() {
        return globalLogPosition;
    }

    /**
     * Returns a type, not an instance; the Default* formatter beans in LogAutoconfiguration exist
     * only when meLogEnabled is "true", even though these defaults name their classes.
     */
    public Class<? extends MeLogFormatter> getGlobalLogFormatter() {
        return globalLogFormatter;
    }

    /**
     * The general, parameter, result and throwing callbacks all start as the same
     * DefaultMeLogCallback class, so they differ only when configured separately.
     */
    public Class<? extends MeLogCallback> getGlobalLogCallback() {
        return globalLogCallback;
    }

    public LogLevel getGlobalParamLogLevel() {
        return globalParamLogLevel;
    }

    public CodePositionLevel getGlobalParamLogPosition() {
        return globalParamLogPosition;
    }

    /**
     * Narrowed to MeParamLogFormatter, unlike the general MeLogFormatter slot, so a general
     * formatter class does not fit here by type.
     */
    public Class<? extends MeParamLogFormatter> getGlobalParamLogFormatter() {
        return globalParamLogFormatter;
    }

    public Class<? extends MeLogCallback> getGlobalParamLogCallback() {
        return globalParamLogCallback;
    }

    public LogLevel getGlobalResultLogLevel() {
        return globalResultLogLevel;
    }

    public CodePositionLevel getGlobalResultLogPosition() {
        return globalResultLogPosition;
    }

    /**
     * Narrowed to MeResultLogFormatter; the result group mirrors the parameter group field for
     * field.
     */
    public Class<? extends MeResultLogFormatter> getGlobalResultLogFormatter() {
        return globalResultLogFormatter;
    }

    public Class<? extends MeLogCallback> getGlobalResultLogCallback() {
        return globalResultLogCallback;
    }

    /**
     * Exceptions have only a callback setting; there is no level, position or formatter field for
     * them here.
     */
    public Class<? extends MeLogCallback> getGlobalThrowingLogCallback() {
        return globalThrowingLogCallback;
    }

    /**
     * Each setter overwrites one default and leaves the others at their initial values.
     */
    public void setGlobalLogLevel(final LogLevel globalLogLevel) {
        this.globalLogLevel = globalLogLevel;
    }

    public void setGlobalLogPosition(final CodePositionLevel globalLogPosition) {
        this.globalLogPosition = globalLogPosition;
    }

    /**
     * The wildcard bound is enforced only at compile time; this setter stores whatever Class it
     * receives without checking it against MeLogFormatter.
     */
    public void setGlobalLogFormatter(final Class<? extends MeLogFormatter> globalLogFormatter) {
        this.globalLogFormatter = globalLogFormatter;
    }

    public void setGlobalLogCallback(final Class<? extends MeLogCallback> globalLogCallback) {
        this.globalLogCallback = globalLogCallback;
    }

    public void setGlobalParamLogLevel(final LogLevel globalParamLogLevel) {
        this.globalParamLogLevel = globalParamLogLevel;
    }

    public void setGlobalParamLogPosition(final CodePositionLevel globalParamLogPosition) {
        this.globalParamLogPosition = globalParamLogPosition;
    }

    public void setGlobalParamLogFormatter(final Class<? extends MeParamLogFormatter> globalParamLogFormatter) {
        this.globalParamLogFormatter = globalParamLogFormatter;
    }

    public void setGlobalParamLogCallback(final Class<? extends MeLogCallback> globalParamLogCallback) {
        this.globalParamLogCallback = globalParamLogCallback;
    }

    public void setGlobalResultLogLevel(final LogLevel globalResultLogLevel) {
        this.globalResultLogLevel = globalResultLogLevel;
    }

    public void setGlobalResultLogPosition(final CodePositionLevel globalResultLogPosition) {
        this.globalResultLogPosition = globalResultLogPosition;
    }

    public void setGlobalResultLogFormatter(final Class<? extends MeResultLogFormatter> globalResultLogFormatter) {
        this.globalResultLogFormatter = globalResultLogFormatter;
    }

    public void setGlobalResultLogCallback(final Class<? extends MeLogCallback> globalResultLogCallback) {
        this.globalResultLogCallback = globalResultLogCallback;
    }

    public void setGlobalThrowingLogCallback(final Class<? extends MeLogCallback> globalThrowingLogCallback) {
        this.globalThrowingLogCallback = globalThrowingLogCallback;
    }
}
