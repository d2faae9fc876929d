package top.syrilia.io.treasure.oss.autoconfigure;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 对象存储模块配置类
 */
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

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public Integer getMaxConnections() {
        return maxConnections;
    }

    public void setMaxConnections(Integer maxConnections) {
        this.maxConnections = maxConnections;
    }

    public Boolean getPathStyleAccess() {
        return pathStyleAccess;
    }

    public void setPathStyleAccess(Boolean pathStyleAccess) {
        this.pathStyleAccess = pathStyleAccess;
    }
}
