package top.syrilia.io.treasure.redis.autoconfigure;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

import top.syrilia.io.treasure.redis.model.bo.CacheBO;

/**
 * redis模块配置类
 */
@Data
@ConfigurationProperties(prefix = "syrilia.treasure.redis")
public class RedisProperties {

    /**
     * 是否启用默认redis api
     */
    private String defaultApiEnabled;

    /**
     * 分布式锁加锁重试的超时时间(毫秒)
     */
    private Long shareLockTimeOut = 3000L;

    /**
     * 已知的缓存分组
     */
    private List<CacheBO> caches = new ArrayList<>();
}
