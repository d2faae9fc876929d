package top.syrilia.io.treasure.base.core.enums;

/**
 * <h1>Desc枚举定义接口</h1>
 * <p>与 {@code ICodeEnum} 相同,用于获取枚举中定义的 {@code String} 类型的 {@code desc(枚举类型说明)}<p/>
 */
public interface IDescEnum {

    /**
     * <h2>获取枚举说明描述</h2>
     *
     * @return desc 获取枚举说明描述.
     */
    default String getDesc() {
        // Returns null unless the enum overrides it.
        return null;
    }

}
