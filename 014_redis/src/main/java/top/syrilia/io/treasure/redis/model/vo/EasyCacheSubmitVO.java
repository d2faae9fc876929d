/*
 * Serializable test payload carrying an id and a name.
 */
package top.syrilia.io.treasure.redis.model.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 简单缓存测试提交对象
 */
@Data
public class EasyCacheSubmitVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;
}
