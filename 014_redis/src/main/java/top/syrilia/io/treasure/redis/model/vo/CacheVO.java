/*
 * Describes one cached entry for display: the configured prefix and remark, plus one concrete key
 * and its value as text.
 */
package top.syrilia.io.treasure.redis.model.vo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 缓存信息
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CacheVO {

    private String keyPrefix;

    private String remark;

    private String cacheKey;

    private String cacheValue;
}
