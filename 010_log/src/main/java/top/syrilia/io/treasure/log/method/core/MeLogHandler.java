/*
 * Builds the text of method log lines and writes them at a chosen level. Every message starts with
 * the prefix from getInfo: the module tags, the business name in brackets, the fully qualified
 * class and method, and a (Class.java:line) locator when the line number is positive. The before,
 * after, around and throwing variants then append the parameters as JSON minus filtered names, the
 * result as JSON, the elapsed time from MethodInfo, or an opening for the exception text.
 */
package top.syrilia.io.treasure.log.method.core;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;

import top.syrilia.io.treasure.log.method.enums.LogLevel;
import top.syrilia.io.treasure.log.method.model.MethodInfo;

import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_S;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_T_MLH;

/**
 * <h1>方法日志助手</h1>
 * <p>拼装方法日志内容并按级别打印</p>
 */
public final class MeLogHandler {

    private MeLogHandler() {
    }

    /**
     * 日志器是否开启了任一级别
     */
    public static boolean isEnable(Logger log) {
        // Trace is not checked, so a logger enabled only at trace gives false.
        return log.isErrorEnabled() || log.isWarnEnabled() || log.isInfoEnabled() || log.isDebugEnabled();
    }

    /**
     * 按级别打印, 未知级别按 debug
     */
    public static void print(Logger log, LogLevel level, String msg) {
        switch (level) {
            case INFO:
                log.info(msg);
                break;
            case WARN:
                log.warn(msg);
                break;
            case ERROR:
                log.error(msg);
                break;
            // DEBUG and any other constant not listed above go to debug.
            default:
                log.debug(msg);
        }
    }

    public static String getBeforeInfo(String busName, MethodInfo methodInfo, Object[] args, String[] filterParamNames) {
        // The result looks like prefix + ",参数:" + {"id":1,"name":"a"}, with filtered parameter
        // names left out.
        return getInfo(busName, methodInfo) + ",参数:" + getParamJson(methodInfo, args, filterParamNames);
    }

    public static String getAfterInfo(String busName, MethodInfo methodInfo, Object result) {
        return getInfo(busName, methodInfo) + ",返回结果:" + JSONUtil.toJsonStr(result);
    }

    public static String getAroundInfo(String busName, MethodInfo methodInfo, Object[] args, String[] filterParamNames,
                                       Object result) {
        // Reuses the before text, so the parameters come before the result. takeTime must be set
        // on methodInfo first, or the text ends in "nullms".
        return getBeforeInfo(busName, methodInfo, args, filterParamNames) + ",返回结果:" + JSONUtil.toJsonStr(result)
                + ",耗时:" + methodInfo.getTakeTime() + "ms";
    }

    /**
     * 异常信息前缀, 调用方在其后追加异常消息
     */
    public static String getThrowingInfo(String busName, MethodInfo methodInfo) {
        return getInfo(busName, methodInfo) + ",异常信息:";
    }

    /**
     * 参数名与参数值(未转换)的映射, 去掉过滤的参数名
     */
    public static Map<String, Object> getNotParseParamMap(String[] paramNames, Object[] args, String[] filterParamNames) {
        Map<String, Object> paramMap = new LinkedHashMap<>();
        // Names and values are paired by index and the loop stops at the shorter array. Null
        // paramNames gives an empty map, and the LinkedHashMap keeps the parameters in declared
        // order in the JSON.
        for (int i = 0; paramNames != null && i < paramNames.length && i < args.length; i++) {
            if (!ArrayUtil.contains(filterParamNames, paramNames[i])) {
                paramMap.put(paramNames[i], args[i]);
            }
        }
        return paramMap;
    }

    private static String getParamJson(MethodInfo methodInfo, Object[] args, String[] filterParamNames) {
        return JSONUtil.toJsonStr(getNotParseParamMap(methodInfo.getParamNames(), args, filterParamNames));
    }

    private static String getInfo(String busName, MethodInfo methodInfo) {
        String position = methodInfo.getLineNumber() > 0 ? StrUtil.format("({}.java:{})", methodInfo.getClassName(),
                methodInfo.getLineNumber()) : "";
        return StrUtil.format("{},{},[{}]{}.{}{}", L_P_S, L_P_T_MLH, busName, methodInfo.getClassAllName(),
                methodInfo.getMethodName(), position);
    }
}
