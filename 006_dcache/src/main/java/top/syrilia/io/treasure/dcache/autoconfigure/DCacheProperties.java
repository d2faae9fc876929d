/*
 * Binds the syrilia.treasure.dcache settings as strings; DoubleCache turns logPrintEnabled into a
 * boolean that defaults to false when unset or unreadable.
 */
package top.syrilia.io.treasure.dcache.autoconfigure;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration(proxyBeanMethods = false)
@ConfigurationProperties(prefix = "syrilia.treasure.dcache")
public class DCacheProperties {

    /**
     * 是否使用默认API
     */
    private String defaultApiEnabled;

    /**
     * 是否打印日志
     */
    private String logPrintEnabled;

}
