package top.syrilia.io.treasure.base.core.enums;

/**
 * <h1>Code枚举定义接口</h1>
 * <p>
 * 用于存储数字枚举
 * <p>
 * 你可以这么写接口的实现 {@code public enum StarkEnum implements IBaseEnum<Integer> }
 */
public interface ICodeEnum<T> {

    /**
     * <h2>获取枚举code</h2>
     *
     * @return 枚举的code, 默认为 null
     */
    default T getCode() {
    
        // Constants that don't override this have a null code. chooseValues then uses their name.
        return null;
    }
    
}
