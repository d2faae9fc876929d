package top.syrilia.io.treasure.base.core.enums;

import cn.hutool.core.util.StrUtil;

import java.util.Objects;

/**
 * <h1>基类枚举接口</h1>
 * 对 {@code ICodeEnum} , {@code IDescEnum} 的整合,获取{@code name(枚举类中的方法)}
 *
 * <p>
 * {@code from} 和 {@code strictFrom} 方法,根据传入的code对象进行匹配,找到返回枚举属性
 */
public interface IBaseEnum<T> extends ICodeEnum<T>, IDescEnum {

    /**
     * <h2>获取枚举变量名</h2>
     *
     * @return 枚举的类变量名
     */
    String name();
    
    /**
     * Same value as name(), offered as a getter.
     */
    default String getName() {
    
        return this.name();
    }
    
    /**
     * <h2>code 对象进行判等</h2>
     *
     * @param tCode code对象
     * @return true 则判等
     */
    default boolean eq(final T tCode) {
    
        // A null code never matches, even when getCode() also returns null.
        if (Objects.isNull(tCode)) {
            return false;
        }
        // Matches on either the code or the constant name, so "A" and the code of A both match A.
        return tCode.equals(this.getCode()) || tCode.equals(this.getName());
    }
    
    
    /**
     * <h2>codeEnum 为默认枚举返回对象</h2>
     *
     * @param clazz 枚举类
     * @param code  code 对象
     * @return codeEnum 枚举对象
     */
    static <E extends IBaseEnum> E from(Class<E> clazz, Object code) {
        return from(clazz, code, null);
    }
    
    /**
     * <h2>codeEnum为默认枚举返回对象</h2>
     *
     * @param clazz       枚举类
     * @param code        code,具体枚举类中定义的String/Integer型常量
     * @param defaultEnum 默认枚举对象
     * @return 枚举类对象, 如果为 null, 考虑传入默认值
     */
    static <E extends IBaseEnum> E from(Class<E> clazz, Object code, E defaultEnum) {
        // A non-enum class returns defaultEnum rather than failing.
        if (!clazz.isEnum()) {
            return defaultEnum;
        }
        for (E enumerate : clazz.getEnumConstants()) {
            // Both sides go through String.valueOf, so Integer 1 matches "1". A null code becomes
            // "null" and matches the first constant whose getCode() is null.
            if (String.valueOf(enumerate.getCode()).equals(String.valueOf(code))) {
                return enumerate;
            }
        }
        return defaultEnum;
    }
    
    /**
     * <h2>根据code直接返回枚举类型</h2>
     * 不允许枚举为NULL,会被强制抛出异常
     *
     * @param clazz 枚举类
     * @param code  枚举类的获取
     * @return 枚举对象
     */
    static <E extends IBaseEnum> E strictFrom(Class<E> clazz, Object code) {
    
        // Unlike from, this throws instead of returning a default, both for a non-enum class and
        // when nothing matches.
        if (!clazz.isEnum()) {
            throw new IllegalArgumentException("不是一个枚举类");
        }
        
        for (E enumerate : clazz.getEnumConstants()) {
            if (String.valueOf(enumerate.getCode()).equals(String.valueOf(code))) {
                return enumerate;
            }
        }
        
        throw new RuntimeException("没有匹配到正确的枚举");
    }
    
    
    /**
     * <h2>枚举选项值</h2>
     * <p>
     * 拼接枚举可使用的Code值,并且用逗号(",")连接在一起
     *
     * @return 逗号连接的code值, code为空时使用枚举变量名
     */
    static <E extends IBaseEnum> String chooseValues(Class<E> clazz) {
        StringBuilder resultBuilder = new StringBuilder("");
        if (!clazz.isEnum()) {
            return resultBuilder.toString();
        }
        
        for (E enumerate : clazz.getEnumConstants()) {
            String code = StrUtil.toString(enumerate.getCode());
            // A null code turns into the text "null" through StrUtil.toString, so both cases fall
            // back to the constant name.
            if (StrUtil.isBlank(code) || Objects.equals(code, "null")) {
                code = enumerate.getName();
            }
            resultBuilder.append(code).append(",");
        }
        
        String result = resultBuilder.toString();
        // Drops the trailing comma. For codes 1 and 2 the builder holds "1,2," and this returns
        // "1,2".
        return result.substring(0, result.length() - 1);
    }
}
