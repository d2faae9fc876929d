/*
 * Builds parent-child trees from a flat list of IBaseTree nodes and can copy a built tree into
 * another IBaseTree type. builder picks as roots the nodes whose parent id equals the given top
 * id. It then recursively attaches to each node every list element whose parent id matches that
 * node's id, changing the nodes in place. convert walks the built tree and creates one R for each
 * T through R's constructor that takes a T, converting the child lists the same way. Child
 * matching compares ids as strings, so 1 and "1" link up.
 */
package top.syrilia.io.treasure.base.util.tree;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.StrUtil;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

import top.syrilia.io.treasure.base.core.tree.IBaseTree;

/**
 * 树工具
 *
 */
public final class TreeUtils {

    private static final Logger log = LoggerFactory.getLogger(TreeUtils.class);

    /**
     * 构建并转换
     *
     * @param topParentId 顶级父id。即根节点。
     * @param <R>         rTree rTree为返回的结果树Class类型
     * @param <T>         t子类型
     * @return 树
     * @apiNote 如果想要获取每一层，例如将 "北京市" 下的所有子区域获取。则直接指定北京市下的 id做 topParent_id 即可
     */
    public static <R extends IBaseTree,T extends IBaseTree> List<R> builderAndConvert(List<T> ts, Object topParentId,Class<R> rClass,Class<T> tClass) {
        // builder fixes the tree's shape; convert only mirrors that shape into R objects.
        List<T> result = builder(ts, topParentId);
        return convert(result,rClass,tClass);
    }

    /**
     * 构建
     *
     * @param topParentId 顶级父id。即根节点。
     * @param <T>         t子类型
     * @return 树
     * @apiNote 如果想要获取每一层，例如将 "北京市" 下的所有子区域获取。则直接指定北京市下的 id做 topParent_id 即可
     */
    public static <R,T extends IBaseTree> List<T> builder(List<T> ts, Object topParentId) {
        Assert.notNull(topParentId, "必须指定顶级父id");
        List<T> result = CollUtil.newArrayList();
        ts.forEach(ele -> {
            // Root selection calls equals on the raw values, unlike the string comparison in
            // getChildren, so a Long parent id does not match an Integer top id.
            if (ele.getParenId().equals(topParentId)) {
                recursion(ts, ele);
                result.add(ele);
            }
        });
        // If no node has that parent id, the original flat list is returned unbuilt. For example,
        // nodes 1 (parent 0), 2 (parent 1) and 3 (parent 1) with top id 0 give [1], where node 1
        // has children [2, 3].
        return CollUtil.isEmpty(result) ? ts : result;
    }


    /**
     *  树转换。将内部T转为R。
     * @param ts 被转换的树
     * @param rClass 转为的目标树
     * @param tClass 被转换的树
     * @return 转换后的树
     * @param <R> 目标树
     * @param <T> 被转换的树
     */
    private static <R extends IBaseTree,T extends IBaseTree> List<R> convert(List<T> ts,Class<R> rClass,Class<T> tClass){
        return ts.stream()
                .map(ele->{
                    try {
                        // R must declare a constructor whose single parameter is tClass. Otherwise
                        // NoSuchMethodException is wrapped in a RuntimeException below and the
                        // whole conversion stops.
                        Constructor<R> constructor = rClass.getDeclaredConstructor(tClass);
                        R r = constructor.newInstance(ele);
                        List children = ele.getChildren();
                        if (CollUtil.isNotEmpty(children)){
                            List convertChildren = convert(children, rClass, tClass);
                            r.setChildren(convertChildren);
                        }

                        return r;
                    } catch (Exception e) {
                        String msg = StrUtil.format("{},{},通用树构建异常,消息[{}]",
                                "[base]基础场景启动器", "[TreeUtils]树工具类", e.getMessage());
                        log.error(msg,e);
                        throw new RuntimeException(msg);
                    }
                })
                .collect(Collectors.toList());
    }

    /**
     * 递归
     *
     * @param ts 节点集合
     * @param t  当前节点
     */
    private static <R extends IBaseTree, T extends IBaseTree> void recursion(List<T> ts, T t) {
        List<T> children = getChildren(ts, t);
        // Set even when the list is empty, so leaves get an empty list instead of keeping any
        // earlier value.
        t.setChildren(children);
        children.forEach(ele -> {
            // hasChildren scans the whole list again, and getChildren scans it for every node, so
            // building takes time quadratic in the list size.
            if (hasChildren(ts, ele)) {
                recursion(ts, ele);
            }
        });
    }

    /**
     * 获取自己所有子元素集合
     */
    private static <R,T extends IBaseTree> List<T> getChildren(List<T> ts, T t) {
        return ts.stream().filter(ele -> Objects.equals(Convert.toStr(ele.getParenId()), Convert.toStr(t.getId())))
                .collect(Collectors.toList());
    }

    /**
     * 是否还存在子节点
     */
    private static <R,T extends IBaseTree> boolean hasChildren(List<T> ts, T t) {
        return CollUtil.isNotEmpty(getChildren(ts, t));
    }

    private TreeUtils() {

    }
}
