/*
 * Serializable value object describing one Caffeine cache for display, with name, description,
 * expiry duration with its time unit, estimated and maximum size, and data as a string; Lombok
 * generates accessors, constructors and a builder.
 */
package top.syrilia.io.treasure.caffeine.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Caffeine缓存模型
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class VisualCaffeineCacheVO implements Serializable {

    /**
     * Kept fixed so serialized instances stay compatible across builds of this class.
     */
    private static final long serialVersionUID = -3189908898007211162L;

    /**
     * 缓存名称
     */
    private String cacheName;

    /**
     * 缓存描述
     */
    private String cacheDescription;

    /**
     * 过期时间
     */
    private Long expireDuration;

    /**
     * 时间单位
     */
    private String timeUnit;

    /**
     * 预估大小
     */
    private Long estimatedSize;

    /**
     * 最大容量
     */
    private Long maxSize;

    /**
     * 缓存数据
     */
    private String cacheData;
}
