/*
 * Default parameter formatter. MeLogHandler.getBeforeInfo builds a message from the business name,
 * method info, arguments and the parameter names to filter, and MeLogHandler.print writes it at
 * the given level; no result is involved.
 */
package top.syrilia.io.treasure.log.method.format;

import org.slf4j.Logger;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.log.method.core.MeLogHandler;
import top.syrilia.io.treasure.log.method.enums.LogLevel;
import top.syrilia.io.treasure.log.method.model.MethodInfo;

/**
 * 默认的{@link MeParam2Log}注解的 日志参数格式化器
 *
 */
@Component("top.syrilia.io.treasure.log.method.format.DefaultMeParamLogFormatter")
public class DefaultMeParamLogFormatter implements MeParamLogFormatter {

    public static final String DEFAULT = DefaultMeParamLogFormatter.class.getName();


    @Override
    public void format(final Logger log, final LogLevel level, final String businessName, final MethodInfo methodInfo, final Object[] args, final String[] filterParamNames) {
        MeLogHandler.print(log, level, MeLogHandler.getBeforeInfo(businessName, methodInfo, args, filterParamNames));
    }
}
