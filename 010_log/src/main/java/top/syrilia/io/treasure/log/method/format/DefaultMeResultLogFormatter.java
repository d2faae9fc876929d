/*
 * Default result formatter. MeLogHandler.getAfterInfo turns the business name, method info and
 * return value into a message, and MeLogHandler.print writes it at the given level; the method
 * arguments are not used.
 */
package top.syrilia.io.treasure.log.method.format;

import org.slf4j.Logger;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.log.method.core.MeLogHandler;
import top.syrilia.io.treasure.log.method.enums.LogLevel;
import top.syrilia.io.treasure.log.method.model.MethodInfo;

/**
 * 默认的{@link MeResult2Log}注解的日志结果格式化器
 *
 */
@Component("top.syrilia.io.treasure.log.method.format.DefaultMeResultLogFormatter")
public class DefaultMeResultLogFormatter implements MeResultLogFormatter {

    public static final String DEFAULT = DefaultMeResultLogFormatter.class.getName();

    @Override
    public void format(final Logger log, final LogLevel level, final String busName, final MethodInfo methodInfo, final Object result) {
        MeLogHandler.print(log, level, MeLogHandler.getAfterInfo(busName, methodInfo, result));
    }
}
