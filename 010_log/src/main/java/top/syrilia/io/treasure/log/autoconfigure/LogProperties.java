/*
 * Binds everything under syrilia.treasure.log: the request and method groups as nested objects and
 * four feature switches kept as plain Strings, which LogAutoconfiguration's conditions compare
 * against "true".
 */
package top.syrilia.io.treasure.log.autoconfigure;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * log 全局配置类.
 */
@ConfigurationProperties(prefix = "syrilia.treasure.log")
public class LogProperties {
    /**
     * 请求相关的配置.
     */
    private ReLogProperties request;
    /**
     * 方法相关的日志配置.
     */
    private MeLogProperties method;
    /**
     * 默认的和日志相关的api是否开启.
     */
    private String defaultApiEnabled;
    /**
     * 操作日志是否开启.
     */
    private String opLogEnabled;
    /**
     * 方法切面日志是否开启.
     */
    private String meLogEnabled;
    /**
     * 追踪日志是否开启.
     */
    private String tranceEnabled;

    /**
     * Stays null unless at least one syrilia.treasure.log.request.* property is bound, as the
     * field has no initial value; the same holds for getMethod.
     */
    public ReLogProperties getRequest() {
        return request;
    }

    public MeLogProperties getMethod() {
        return method;
    }

    public String getDefaultApiEnabled() {
        return defaultApiEnabled;
    }

    public String getOpLogEnabled() {
        return opLogEnabled;
    }

    /**
     * The switches are not parsed: the String comes back exactly as bound, and the bean conditions
     * read the Environment rather than these getters.
     */
    public String getMeLogEnabled() {
        return meLogEnabled;
    }

    public String getTranceEnabled() {
        return tranceEnabled;
    }

    public void setRequest(final ReLogProperties request) {
        this.request = request;
    }

    public void setMethod(final MeLogProperties method) {
        this.method = method;
    }

    public void setDefaultApiEnabled(final String defaultApiEnabled) {
        this.defaultApiEnabled = defaultApiEnabled;
    }

    public void setOpLogEnabled(final String opLogEnabled) {
        this.opLogEnabled = opLogEnabled;
    }

    public void setMeLogEnabled(final String meLogEnabled) {
        this.meLogEnabled = meLogEnabled;
    }

    public void setTranceEnabled(final String tranceEnabled) {
        this.tranceEnabled = tranceEnabled;
    }
}
