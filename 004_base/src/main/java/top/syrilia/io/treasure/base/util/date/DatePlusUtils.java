/*
 * Gives the current time as Hutool's standard formatted string or as a new java.util.Date.
 */
package top.syrilia.io.treasure.base.util.date;

import cn.hutool.core.date.DateUtil;

import java.util.Date;

/**
 * <h1>日期工具</h1>
 */
public class DatePlusUtils {

    /**
     * 当前时间, yyyy-MM-dd HH:mm:ss
     */
    public static String getTime() {
        return DateUtil.now();
    }

    public static Date getNowDate() {
        return new Date();
    }
}
