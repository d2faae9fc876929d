/*
 * Spring AOP aspect that logs methods carrying the method-log annotations: parameters before a
 * call, the result after a normal return, the error when a call throws, and a timed summary around
 * the whole call. Each advice checks MeLogHandler.isEnable with this class's logger first, then
 * settles level and code position by falling back from the annotation to the global values in
 * LogProperties. It parses the method into a MethodInfo, picks a formatter bean and passes it this
 * logger, then runs the annotation's callback bean. Failures in logging are caught and logged, so
 * they do not change what the intercepted call returns.
 */
package top.syrilia.io.treasure.log.method.core;

import cn.hutool.extra.spring.SpringUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import javax.annotation.Resource;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.log.autoconfigure.LogProperties;
import top.syrilia.io.treasure.log.method.anotations.MeLog;
import top.syrilia.io.treasure.log.method.anotations.ParamMeLog;
import top.syrilia.io.treasure.log.method.anotations.ResultMeLog;
import top.syrilia.io.treasure.log.method.anotations.ThrowingMeLog;
import top.syrilia.io.treasure.log.method.callback.MeLogCallback;
import top.syrilia.io.treasure.log.method.enums.CodePositionLevel;
import top.syrilia.io.treasure.log.method.enums.LogLevel;
import top.syrilia.io.treasure.log.method.format.DefaultMeLogFormatter;
import top.syrilia.io.treasure.log.method.format.DefaultMeParamLogFormatter;
import top.syrilia.io.treasure.log.method.format.DefaultMeResultLogFormatter;
import top.syrilia.io.treasure.log.method.format.MeLogFormatter;
import top.syrilia.io.treasure.log.method.format.MeParamLogFormatter;
import top.syrilia.io.treasure.log.method.format.MeResultLogFormatter;
import top.syrilia.io.treasure.log.method.model.MethodInfo;

import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_S;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_T_ML_P;

/**
 * <p>方法日志切面处理器</p>
 *
 * @className: MeLogProcessor
 */
@Aspect
@Component
public class MeLogProcessor {
    /**
     * Shared by every advice and handed to each formatter, so its enabled state decides whether
     * any advice does work.
     */
    private static final Logger log = LoggerFactory.getLogger(MeLogProcessor.class);

    /**
     * Supplies the global level, position and formatter bean names used when an annotation leaves
     * them at UNKNOWN or at the default formatter.
     */
    @Resource
    private LogProperties logProperties;

    /**
     * 前置处理
     *
     * @param joinPoint 加入点
     */
    @Before("@annotation(top.syrilia.io.treasure.log.method.anotations.ParamMeLog)")
    public void beforePrint(JoinPoint joinPoint) {
        // When disabled, the advice does nothing and the call proceeds untouched.
        if (MeLogHandler.isEnable(log)) {
            MethodSignature signature = (MethodSignature) joinPoint.getSignature();
            ParamMeLog annotation = signature.getMethod().getAnnotation(ParamMeLog.class);
            // Example: a ParamMeLog with level UNKNOWN takes the global parameter log level; any
            // other level is kept as written.
            LogLevel level = getLogLevel(annotation.level(), logProperties.getMethod().getGlobalParamLogLevel());
            CodePositionLevel position = getCodePositionLevel(annotation.position(), logProperties.getMethod().getGlobalParamLogPosition());
            // Parsing, formatting and their failures are handled inside the private overload, so
            // this advice never throws into the intercepted call.
            MethodInfo methodInfo = beforePrint(signature, joinPoint.getArgs(), annotation.paramFilter(),
                    annotation.value(), level, position, annotation.formatter());
            // The result is null because the method has not run yet.
            callback(annotation.callback(), annotation, methodInfo, joinPoint, null);
        }
    }

    /**
     * 后置处理
     * <p>
     * 如果切面执行成功之后正常返回的结果集
     * </p>
     *
     * @param joinPoint 当前切面
     * @param result    当前切面执行的方法得到的结果集
     */
    @AfterReturning(value = "@annotation(top.syrilia.io.treasure.log.method.anotations.ResultMeLog)",
            returning = "result")
    public void afterPrint(JoinPoint joinPoint, Object result) {
        if (MeLogHandler.isEnable(log)) {
            MethodSignature signature = (MethodSignature) joinPoint.getSignature();
            ResultMeLog annotation = signature.getMethod().getAnnotation(ResultMeLog.class);
            LogLevel level = getLogLevel(annotation.level(), logProperties.getMethod().getGlobalResultLogLevel());
            CodePositionLevel position = getCodePositionLevel(annotation.position(), logProperties.getMethod().getGlobalResultLogPosition());
            // The returned value is only read here; the advice does not replace it.
            MethodInfo methodInfo = afterPrint(signature, result, annotation.value(), level, position,
                    annotation.formatter());
            callback(annotation.callback(), annotation, methodInfo, joinPoint, result);
        }
    }


    /**
     * 当发生异常时执行这个方法
     *
     * @param joinPoint 当前切面
     */
    @AfterThrowing(value = "@annotation(top.syrilia.io.treasure.log.method.anotations.ThrowingMeLog)" +
            "||@annotation(top.syrilia.io.treasure.log.method.anotations.MeLog)", throwing = "throwable")
    public void throwingPrint(JoinPoint joinPoint, Throwable throwable) {
        // Runs only for calls that end in a throwable, and the throwable still propagates to the
        // caller afterwards.
        if (MeLogHandler.isEnable(log)) {
            MethodSignature signature = (MethodSignature) joinPoint.getSignature();
            Method method = signature.getMethod();
            String methodName = method.getName();
            try {
                // Uses the -2 form of the parser whatever level or position is set.
                MethodInfo methodInfo = MethodParser.getMethodInfo(-2, signature);
                Annotation annotation;
                String busName;
                // 获取异常打印注解
                ThrowingMeLog throwingLogAnnotation = method.getAnnotation(ThrowingMeLog.class);
                Class<? extends MeLogCallback> callback;
                // When both annotations are present, ThrowingMeLog supplies the operation name and
                // callback; otherwise the MeLog one does, because the pointcut guarantees one of
                // the two is there.
                if (throwingLogAnnotation != null) {
                    annotation = throwingLogAnnotation;
                    busName = throwingLogAnnotation.value();
                    callback = throwingLogAnnotation.callback();
                } else {
                    MeLog logAnnotation = method.getAnnotation(MeLog.class);
                    annotation = logAnnotation;
                    busName = logAnnotation.value();
                    callback = logAnnotation.callback();
                }

                // The error line joins the formatted method info with the throwable's localized
                // message and keeps the stack trace.
                log.error(MeLogHandler.getThrowingInfo(busName, methodInfo) +
                        throwable.getLocalizedMessage(), throwable);
                callback(callback, annotation, methodInfo, joinPoint, null);
            } catch (Exception e) {
                log.error("{},{},执行{}.{}方法错误", L_P_S, L_P_T_ML_P, signature.getDeclaringTypeName(), methodName, e);
                log.error(e.getMessage(), e);
            }
        }
    }


    /**
     * 环绕处理方法
     *
     * @param joinPoint 当前切面
     * @return 方法执行得到的结果
     */
    @Around("@annotation(top.syrilia.io.treasure.log.method.anotations.MeLog)")
    public Object aroundPrint(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Object[] args = joinPoint.getArgs();
        // Disabled logging skips timing and formatting completely, returning the call's own result
        // or exception.
        if (Boolean.FALSE.equals(MeLogHandler.isEnable(log))) {
            return joinPoint.proceed(args);
        }
        // Times the call in milliseconds. Example: proceed starting at 1000 and ending at 1042
        // gives takeTime 42.
        long beginTime = System.currentTimeMillis();
        Object result;
        long endTime;
        try {
            result = joinPoint.proceed(args);
            endTime = System.currentTimeMillis();
        } catch (Exception e) {
            result = e;
            endTime = System.currentTimeMillis();
        }
        try {
            MeLog annotation = signature.getMethod().getAnnotation(MeLog.class);
            LogLevel level = getLogLevel(annotation.level(), logProperties.getMethod().getGlobalLogLevel());
            CodePositionLevel position = getCodePositionLevel(annotation.position(), logProperties.getMethod().getGlobalLogPosition());
            // Unlike the parameter and result advice, full method info here needs the level to be
            // DEBUG even when position is ENABLED. Example: ENABLED with INFO goes to the -2 form,
            // while ENABLED with DEBUG or UNKNOWN with DEBUG gets full info.
            boolean conditionFlag = CodePositionLevel.ENABLED.eq(position.getCode()) || CodePositionLevel.UNKNOWN.eq(position.getCode());
            MethodInfo methodInfo;
            if (conditionFlag && LogLevel.DEBUG.eq(level.getCode())) {
                methodInfo = MethodParser.getMethodInfo(signature);
            } else {
                methodInfo = MethodParser.getMethodInfo(-2, signature);
            }
            // Set after parsing so the formatter and callback both see the elapsed time.
            methodInfo.setTakeTime(endTime - beginTime);

            Class<? extends MeLogFormatter> formatterHandler = annotation.formatter();
            MeLogFormatter formatter;
            // A non-default formatter is looked up by bean name equal to its fully qualified class
            // name, so it must be registered under that name; the default class defers to the
            // globally configured formatter bean name.
            if (!formatterHandler.getName().equals(DefaultMeLogFormatter.DEFAULT)) {
                formatter = SpringUtil.getBean(formatterHandler.getName());
            } else {
                formatter = SpringUtil.getBean(logProperties.getMethod().getGlobalLogFormatter());
            }
            // The raw arguments and filter are passed so the formatter decides which parameters to
            // hide.
            formatter.format(log, level, annotation.value(), methodInfo, args, annotation.paramFilter(), result);
            callback(annotation.callback(), annotation, methodInfo, joinPoint, result);
        } catch (Exception e) {
            log.error("{},{},{},{},错误消息[{}]", L_P_S, L_P_T_ML_P, signature.getDeclaringTypeName(),
                    signature.getMethod().getName(), e.getMessage(), e);
        }
        // Rethrowing the captured value here lets the caller see the original exception after it
        // was logged.
        if (result instanceof Throwable) {
            throw ((Throwable) result);
        } else {
            return result;
        }
    }

    /**
     * Full method info is parsed when position is ENABLED at any level, or UNKNOWN at DEBUG; every
     * other mix uses the -2 form.
     */
    private MethodInfo beforePrint(MethodSignature signature, Object[] args, String[] filterParamNames, String busName,
                                   LogLevel level, CodePositionLevel position,
                                   Class<? extends MeParamLogFormatter> paramFormatter) {
        MethodInfo methodInfo = null;
        try {
            boolean conditionFlag = CodePositionLevel.ENABLED.eq(position.getCode()) ||
                    (CodePositionLevel.UNKNOWN.eq(position.getCode()) && LogLevel.DEBUG.eq(level.getCode()));
            if (conditionFlag) {
                methodInfo = MethodParser.getMethodInfo(signature);
            } else {
                methodInfo = MethodParser.getMethodInfo(-2, signature);
            }
            MeParamLogFormatter formatter;
            // Same naming rule as the around advice: a custom formatter class name is the bean
            // name, the default one yields to the global parameter formatter.
            if (!paramFormatter.getName().equals(DefaultMeParamLogFormatter.DEFAULT)) {
                formatter = SpringUtil.getBean(paramFormatter.getName());
            } else {
                formatter = SpringUtil.getBean(logProperties.getMethod().getGlobalParamLogFormatter());
            }
            formatter.format(log, level, busName, methodInfo, args, filterParamNames);
        } catch (Exception e) {
            log.error("{},{},{}.{}方法错误", L_P_S, L_P_T_ML_P, signature.getDeclaringTypeName(),
                    signature.getMethod().getName());
            log.error(e.getMessage(), e);
        }
        return methodInfo;
    }

    /**
     * Mirrors the parameter overload: same full-info rule and same fallback to the global result
     * formatter.
     */
    private MethodInfo afterPrint(MethodSignature signature, Object result,
                                  String busName, LogLevel level, CodePositionLevel position,
                                  Class<? extends MeResultLogFormatter> resultFormatter) {
        MethodInfo methodInfo = null;
        try {
            boolean conditionFlag = CodePositionLevel.ENABLED.eq(position.getCode()) ||
                    (CodePositionLevel.UNKNOWN.eq(position.getCode()) && level == LogLevel.DEBUG);
            if (conditionFlag) {
                methodInfo = MethodParser.getMethodInfo(signature);
            } else {
                methodInfo = MethodParser.getMethodInfo(-2, signature);
            }
            MeResultLogFormatter formatter;
            // 判断自定义格式化实现
            if (!resultFormatter.getName().equals(DefaultMeResultLogFormatter.DEFAULT)) {
                formatter = SpringUtil.getBean(resultFormatter.getName());
            } else {
                formatter = SpringUtil.getBean(logProperties.getMethod().getGlobalResultLogFormatter());
            }
            formatter.format(log, level, busName, methodInfo, result);
        } catch (Exception e) {
            log.error("{},{},{}.{}方法错误", L_P_S, L_P_T_ML_P, signature.getDeclaringTypeName(),
                    signature.getMethod().getName());
            log.error(e.getMessage(), e);
        }
        return methodInfo;
    }

    /**
     * Shared by all four advices; result is the return value, a captured exception, or null for
     * the parameter and error paths.
     */
    private void callback(Class<? extends MeLogCallback> callback, Annotation annotation, MethodInfo methodInfo,
                          JoinPoint joinPoint, Object result) {
        try {
            // 获取注解指定的回调实现并运行
            MeLogCallback meLogCallback = SpringUtil.getBean(callback);
            // Only the callback bean of the annotation's callback class runs, with the annotation,
            // method info and result, and a freshly built parameter map with no filter.
            meLogCallback.callback(annotation, methodInfo,
                    MeLogHandler.getNotParseParamMap(methodInfo.getParamNames(), joinPoint.getArgs(), null),
                    result);
        } catch (Exception ex) {
            // A failing or missing callback is logged by message only.
            log.error("{},{},{}.{}方法日志回调错误：【{}】", L_P_S, L_P_T_ML_P, methodInfo.getClassAllName(),
                    methodInfo.getMethodName(), ex.getMessage());
        }
    }

    /**
     * 获取日志级别
     *
     * @param level 日志级别
     * @return 获取日志等级
     */
    private LogLevel getLogLevel(LogLevel level, LogLevel globalLevel) {
        // UNKNOWN means use the configured global level of the annotation's kind.
        return level.eq(LogLevel.UNKNOWN.getCode()) ? globalLevel : level;
    }

    /**
     * 获取代码位置级别
     *
     * @param position 代码位置级别
     * @return 代码位置级别
     */
    private CodePositionLevel getCodePositionLevel(CodePositionLevel position, CodePositionLevel globalPosition) {
        // Same fallback for position.
        return position.eq(CodePositionLevel.UNKNOWN.getCode()) ? globalPosition : position;
    }

}
