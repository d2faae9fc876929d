/*
 * Default around-style formatter. MeLogHandler.getAroundInfo builds one message from the business
 * name, method info, arguments, filtered parameter names and result, and MeLogHandler.print writes
 * it at the given level.
 */
package top.syrilia.io.treasure.log.method.format;

import org.slf4j.Logger;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.log.method.core.MeLogHandler;
import top.syrilia.io.treasure.log.method.enums.LogLevel;
import top.syrilia.io.treasure.log.method.model.MethodInfo;

/**
 * 默认的{@link MeLog}注解的 日志格式化器
 */
@Component("top.syrilia.io.treasure.log.method.format.DefaultMeLogFormatter")
public class DefaultMeLogFormatter implements MeLogFormatter {

    public static final String DEFAULT = DefaultMeLogFormatter.class.getName();

    @Override
    public void format(Logger log, LogLevel level, String busName, MethodInfo methodInfo, Object[] args, String[] filterParamNames, Object result) {
        MeLogHandler.print(log, level, MeLogHandler.getAroundInfo(busName, methodInfo, args, filterParamNames, result));
    }
}
