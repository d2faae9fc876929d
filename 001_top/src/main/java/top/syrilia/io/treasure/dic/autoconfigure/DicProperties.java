/*
 * Holds the settings bound under the syrilia.treasure.dic prefix, and defaultApiEnabled is kept as
 * text rather than a boolean.
 */
package top.syrilia.io.treasure.dic.autoconfigure;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "syrilia.treasure.dic")
public class DicProperties {

    /**
     * 是否开启默认字典api，为 true 时加载
     */
    private String defaultApiEnabled;

    /**
     * Returns the raw text; the controller conditions read the property from the environment, not
     * through this getter.
     */
    public String getDefaultApiEnabled() {
        return defaultApiEnabled;
    }

    public void setDefaultApiEnabled(String defaultApiEnabled) {
        this.defaultApiEnabled = defaultApiEnabled;
    }
}
