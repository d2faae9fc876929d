/*
 * Binds the syrilia.treasure.bar.* settings and keeps defaultApiEnabled as raw text; the
 * controller's registration condition reads the property directly, not this field.
 */
package top.syrilia.io.treasure.bar.autoconfigure;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 进度条模块配置类
 *
 */
@ConfigurationProperties(prefix = "syrilia.treasure.bar")
public class BarProperties {

    /**
     * 是否启用默认进度条api
     */
    private String defaultApiEnabled;

    public String getDefaultApiEnabled() {
        return defaultApiEnabled;
    }

    public void setDefaultApiEnabled(String defaultApiEnabled) {
        this.defaultApiEnabled = defaultApiEnabled;
    }


}
