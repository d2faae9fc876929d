package top.syrilia.io.treasure.log.method.format;

import org.slf4j.Logger;

import top.syrilia.io.treasure.log.method.enums.LogLevel;
import top.syrilia.io.treasure.log.method.model.MethodInfo;

/**
 * {@link MeParam2Log}注解的 日志参数格式化器
 *
 */
public interface MeParamLogFormatter {

    /**
     * 拦截方法前打印结果
     *
     * @param log           日志
     * @param logLevel      日志级别
     * @param businessName  业务名称
     * @param methodInfo    方法信息
     * @param args          参数
     * @param filterParamNames  过滤的参数列表
     */
    void format(Logger log, LogLevel logLevel, String businessName, MethodInfo methodInfo, Object[] args, String[] filterParamNames);

}
