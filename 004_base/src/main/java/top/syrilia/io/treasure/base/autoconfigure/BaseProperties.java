package top.syrilia.io.treasure.base.autoconfigure;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * <h1>基础项目属性配置</h1>
 */
@ConfigurationProperties(prefix = "example.treasure.base")
public class BaseProperties {
}
