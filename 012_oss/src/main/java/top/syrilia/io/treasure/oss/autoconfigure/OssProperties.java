package top.syrilia.io.treasure.oss.autoconfigure;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 对象存储模块配置类
 */
@Data
@ConfigurationProperties(prefix = "syrilia.treasure.oss")
public class OssProperties {

    /**
     * 对象存储服务地址
     */
    private String endpoint;

    /**
     * 区域
     */
    private String region;

    /**
     * 访问key
     */
    private String accessKey;

    /**
     * 密钥
     */
    private String secretKey;

    /**
     * 最大连接数
     */
    private Integer maxConnections;

    /**
     * 是否路径访问(path-style), 未配置时为 true
     */
    private Boolean pathStyleAccess;
}
