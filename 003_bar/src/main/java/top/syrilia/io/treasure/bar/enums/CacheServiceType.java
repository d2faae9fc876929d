/*
 * Names the selectable cache backends, each pairing a code equal to its constant name with a desc
 * string.
 */
package top.syrilia.io.treasure.bar.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;
import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * <p>
 * 缓存服务类型枚举
 * </p>
 */

@SuppressWarnings({"unchecked", "SpellCheckingInspection", "all"})
@AllArgsConstructor
@Getter
public enum CacheServiceType implements IBaseEnum<String> {

    REDIS("REDIS", "redisServiceImpl"),

    LOCAL("LOCAL", "localCacheServiceImpl"),

    CAFFEINE("CAFFEINE", "caffeineCacheServiceImpl"),

    ;

    private final String code;
    // desc holds an implementation name such as "redisServiceImpl" rather than a readable label
    // like the other enums' descriptions.
    private final String desc;


}
