package top.syrilia.io.treasure.enums.autoconfigure;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 枚举模块配置类
 */
@Data
@ConfigurationProperties(prefix = "syrilia.treasure.enums")
public class EnumsProperties {

    /**
     * 是否启用默认枚举api
     */
    private String defaultApiEnabled;
}
