/*
 * Sets up PageHelper paging or ordering for the current thread from request parameters. startPage
 * reads page number, size, sort column, direction and the reasonable flag, escapes the sort text
 * and hands it to PageHelper. startOrderBy sets ordering alone. clearPage removes the paging state
 * PageHelper holds for the current thread.
 */
package top.syrilia.io.treasure.mybatisplus.util;

import com.github.pagehelper.PageHelper;

import org.apache.commons.lang3.StringUtils;

import top.syrilia.io.treasure.base.util.sql.SqlUtils;
import top.syrilia.io.treasure.webplus.model.bo.PageBO;
import top.syrilia.io.treasure.webplus.util.page.PageUtils;
import top.syrilia.io.treasure.webplus.util.servlet.ServletUtils;

/**
 * PageHelper <br>
 *
 */
public class MyPageHelper extends PageHelper {

    /**
     * 设置请求分页数据 <br>
     */
    public static void startPage() {
        PageBO pageBo = buildPageBo();
        // The orderByColumn request parameter followed by isAsc is the order-by text. It is passed
        // through escapeOrderBySql before PageHelper receives it.
        String orderBy = StringUtils.isEmpty(pageBo.getOrderByColumn()) ? null
                : StringUtils.trim(pageBo.getOrderByColumn() + " " + StringUtils.defaultString(pageBo.getIsAsc()));
        // With orderByColumn "create_time" and no isAsc, defaultString yields "" and trim drops
        // the trailing space, leaving "create_time". An empty column leaves orderBy null, so
        // escaping is skipped and PageHelper applies no ordering.
        if (StringUtils.isNotEmpty(orderBy)) {
            orderBy = SqlUtils.escapeOrderBySql(orderBy);
        }
        PageHelper.startPage(pageBo.getPageNum(), pageBo.getPageSize(), orderBy).setReasonable(pageBo.getReasonable());
    }

    /**
     * 清理分页的线程变量 <br>
     */
    public static void clearPage() {
        PageHelper.clearPage();
    }

    /**
     * 设置请求排序数据 <br>
     */
    public static void startOrderBy() {
        String orderByColumn = PageUtils.getOrderByColumn();
        if (StringUtils.isNotEmpty(orderByColumn)) {
            // Only the column parameter is used here, without a direction, and nothing is set when
            // it is empty.
            String orderBy = SqlUtils.escapeOrderBySql(orderByColumn);
            PageHelper.orderBy(orderBy);
        }
    }

    /**
     * 构建分页业务对象 <br>
     *
     * @return top.syrilia.io.treasure.webplus.model.bo.PageBO 业务对象
     */
    private static PageBO buildPageBo() {
        return PageBO.builder()
                .pageNum(PageUtils.getPageNum())
                .pageSize(PageUtils.getPageSize())
                .orderByColumn(PageUtils.getOrderByColumn())
                .isAsc(ServletUtils.getParameter("isAsc"))
                .reasonable(ServletUtils.getParameterToBool("reasonable"))
                .build();
    }
}
