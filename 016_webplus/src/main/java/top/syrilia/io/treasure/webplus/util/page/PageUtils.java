/*
 * Reads paging values from the current request's parameters, using page 1 and size 10 when a
 * parameter is absent or not convertible to an integer.
 */
package top.syrilia.io.treasure.webplus.util.page;

import cn.hutool.core.convert.Convert;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.syrilia.io.treasure.webplus.util.servlet.ServletUtils;

public class PageUtils {

    private static final Logger log = LoggerFactory.getLogger(PageUtils.class);

    private PageUtils() {
    }

    public static String getOrderByColumn() {
        return ServletUtils.getParameter("orderByColumn");
    }

    public static Integer getPageSize() {
        return Convert.toInt(ServletUtils.getParameter("pageSize"), 10);
    }

    public static Integer getPageNum() {
        return Convert.toInt(ServletUtils.getParameter("pageNum"), 1);
    }

    public static Integer getMaxSize() {
        // Works out to pageNum times pageSize, for example page 3 with size 10 gives 2*10+10 = 30.
        return (getPageNum() - 1) * getPageSize() + getPageSize();
    }

}
