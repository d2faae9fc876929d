package top.syrilia.io.treasure.base.core.tree;

import java.util.List;

/**
 * <H1>基本树</H1>
 */
public interface IBaseTree<T> {

    /**
     * <h2>获取类型自定义id</h2>
     *
     * @return id
     */
    T getId();

    /**
     * <h2>获取类型自定义父id</h2>
     *
     * @return 父id
     */
    T getParenId();

    /**
     * <h2>设置子节点</h2>
     *
     * @param children 子节点
     */
    void setChildren(List children);

    /**
     * <h2>获取子节点</h2>
     *
     * @return 子节点
     */
    List getChildren();
}
