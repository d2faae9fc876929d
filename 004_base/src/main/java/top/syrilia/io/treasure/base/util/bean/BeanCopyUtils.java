/*
 * Thin wrappers over Hutool bean copying. copy fills matching properties of a given target and
 * returns that same instance. copyList builds a new list of targetClass instances.
 */
package top.syrilia.io.treasure.base.util.bean;

import cn.hutool.core.bean.BeanUtil;

import java.util.List;

/**
 * <h1>对象拷贝工具</h1>
 */
public class BeanCopyUtils {

    public static <T> T copy(Object source, T target) {
        BeanUtil.copyProperties(source, target);
        return target;
    }

    public static <S, T> List<T> copyList(List<S> source, Class<T> targetClass) {
        return BeanUtil.copyToList(source, targetClass);
    }
}
