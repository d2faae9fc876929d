package top.syrilia.io.treasure.redis.model.bo;

import lombok.Data;

/**
 * 配置的缓存分组
 */
@Data
public class CacheBO {

    /**
     * 缓存前缀
     */
    private String keyPrefix;

    /**
     * 描述
     */
    private String remark;
}
