package top.syrilia.io.treasure.log.method.format;

import org.slf4j.Logger;

import top.syrilia.io.treasure.log.method.enums.LogLevel;
import top.syrilia.io.treasure.log.method.model.MethodInfo;

/**
 * {@link MeResult2Log}注解的 日志结果格式化器
 *
 */
public interface MeResultLogFormatter {

    /**
     * 拦截方法后打印结果
     *
     * @param log           日志
     * @param logLevel      日志级别
     * @param businessName  业务名称
     * @param methodInfo    方法信息
     * @param result        结果对象
     */
    void format(Logger log, LogLevel logLevel, String businessName, MethodInfo methodInfo, Object result);

}
