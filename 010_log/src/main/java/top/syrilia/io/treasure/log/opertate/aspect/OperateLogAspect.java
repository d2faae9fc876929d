/*
 * Records an operation log for each method carrying OperateLogAnnotation, after it returns or
 * throws an Exception. Both advices call handleLog, which fills an OperateLogBO from the current
 * servlet request (client IP and its location, URI, HTTP method), the current user service and the
 * join point. It then applies the annotation settings, the request data and the result as JSON.
 * Request data comes from the servlet parameter map, or from the method arguments when that map is
 * empty, with sensitive and excluded keys removed. The finally block publishes the record as an
 * OperateLogEvent through SpringUtils.
 */
package top.syrilia.io.treasure.log.opertate.aspect;

import cn.hutool.core.lang.Dict;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.web.multipart.MultipartFile;

import top.syrilia.io.treasure.base.support.ICurrentUserService;
import top.syrilia.io.treasure.base.util.ip.AddressUtils;
import top.syrilia.io.treasure.base.util.spring.SpringUtils;
import top.syrilia.io.treasure.log.opertate.annotation.OperateLogAnnotation;
import top.syrilia.io.treasure.log.opertate.enums.ExeStatus;
import top.syrilia.io.treasure.log.opertate.event.OperateLogEvent;
import top.syrilia.io.treasure.log.opertate.model.OperateLogBO;
import top.syrilia.io.treasure.webplus.util.servlet.ServletUtils;

import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_O_L_A;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_S;

/**
 * 操作日志记录处理
 */
@Aspect
@Component
public class OperateLogAspect {
    private static final Logger log = LoggerFactory.getLogger(OperateLogAspect.class);

    /**
     * 排除敏感属性字段
     */
    protected static final String[] EXCLUDE_PROPERTIES = {"password", "oldPassword", "newPassword", "confirmPassword"};

    /**
     * Supplies the operator name, id and current-user info for every record; the id is cast to
     * Long and the user to String.
     */
    @Resource
    private ICurrentUserService currentUserService;

    /**
     * 处理完请求后执行
     *
     * @param controllerLog   切点
     * @param jsonResult 返回的结果
     */
    @AfterReturning(pointcut = "@annotation(controllerLog)", returning = "jsonResult")
    public void doAfterReturning(JoinPoint joinPoint, OperateLogAnnotation controllerLog, Object jsonResult) {
        // A null exception keeps the status SUCCESS, and the returned value becomes the candidate
        // response to serialize.
        handleLog(joinPoint, controllerLog, null, jsonResult);
    }

    /**
     * 拦截异常操作
     *
     * @param controllerLog 切点
     * @param e 异常
     */
    @AfterThrowing(value = "@annotation(controllerLog)", throwing = "e")
    public void doAfterThrowing(JoinPoint joinPoint, OperateLogAnnotation controllerLog, Exception e) {
        // The result is null here, so no response is stored. Because the parameter is typed
        // Exception, an Error thrown by the method does not reach this advice.
        handleLog(joinPoint, controllerLog, e, null);
    }

    /**
     * Reads the servlet request through ServletUtils, so it assumes a call made within an HTTP
     * request. Any exception while building the record is caught here, so it never propagates to
     * the intercepted method's caller.
     */
    protected void handleLog(final JoinPoint joinPoint, OperateLogAnnotation controllerLog, final Exception e, Object jsonResult) {

        OperateLogBO operateLog = new OperateLogBO();
        try {
            //操作状态（正常）
            operateLog.setExeStatus(ExeStatus.SUCCESS);
            // 请求的地址
            String ip = ServletUtils.getClientIP();
            operateLog.setRequestIp(ip);
            // 请求的地点
            operateLog.setRequestLocation(AddressUtils.getRealAddressByIP(ip));
            //请求路径
            operateLog.setRequestUrl(ServletUtils.getRequest().getRequestURI());

            //备注
            operateLog.setRemark(controllerLog.desc());

            //操作人信息
            operateLog.setOperatorUserName(currentUserService.getUserName());
            // If the user service returns other types, these casts throw ClassCastException, which
            // the catch below handles.
            operateLog.setOperatorUserId((Long)currentUserService.getUserId());
            operateLog.setOperatorInfo((String) currentUserService.getCurrentUser());

            if (Objects.nonNull(e)) {
                operateLog.setExeStatus(ExeStatus.FAIL);
                operateLog.setErrorMsg(e.getMessage());
            }

            // 获取当前的类名和方法
            String className = joinPoint.getTarget().getClass().getName();
            String methodName = joinPoint.getSignature().getName();
            // For example, method save on a.b.UserController gives "a.b.UserController.save()";
            // the target's runtime class is used.
            operateLog.setRequestMethod(className + "." + methodName + "()");
            operateLog.setRequestType(ServletUtils.getRequest().getMethod());

            // 处理设置注解上的参数
            getControllerMethodDescription(joinPoint, controllerLog, operateLog, jsonResult);
        } catch (Exception exp) {
            // 记录本地异常日志
            log.error("{},{},异常信息:{}", L_P_S, L_P_O_L_A, exp.getMessage());
            // The return still runs the finally block, so the event is published with whatever
            // fields were set so far plus this message. The status may remain SUCCESS.
            operateLog.setErrorMsg(exp.getMessage());
            exp.printStackTrace();
            return;
        } finally {
            // 发布操作日志事件
            SpringUtils.publishEvent(new OperateLogEvent(operateLog));
        }
    }

    /**
     * 获取注解中对方法的描述信息 用于Controller层注解
     *
     * @param joinPoint 切点
     * @param log   日志
     * @param operateLogBO 操作日志
     */
    public void getControllerMethodDescription(JoinPoint joinPoint, OperateLogAnnotation log, OperateLogBO operateLogBO, Object jsonResult) {
        // 设置action动作
        operateLogBO.setOperateType(log.operatorType());
        // 设置标题
        operateLogBO.setModule(log.module());
        // 设置操作人类别
        operateLogBO.setSource(log.source());

        // 是否需要保存request，参数和值
        if (log.isSaveRequestData()) {
            // 获取参数的信息，传入到数据库中。
            setRequestValue(joinPoint, operateLogBO, log.excludeParamNames());
        }
        // 是否需要保存response，参数和值
        if (log.isSaveResponseData() && ObjectUtil.isNotNull(jsonResult)) {
            // Only a non-null result is serialized, so void methods and the throwing path store no
            // response.
            operateLogBO.setResponseResult(JSONUtil.toJsonStr(jsonResult));
        }
    }

    /**
     * 获取请求的参数，放到log中
     *
     * @param operateLogBO 操作日志
     */
    private void setRequestValue(JoinPoint joinPoint, OperateLogBO operateLogBO, String[] excludeParamNames) {
        // Query and form parameters win. For example, ?name=a&password=x stores {"name":"a"}, and
        // the method arguments are serialized only when the map is empty.
        Map<String, String> paramsMap = ServletUtils.getParamMap(ServletUtils.getRequest());
        if (MapUtil.isNotEmpty(paramsMap)) {
            MapUtil.removeAny(paramsMap, EXCLUDE_PROPERTIES);
            MapUtil.removeAny(paramsMap, excludeParamNames);
            operateLogBO.setRequestParam(JSONUtil.toJsonStr(paramsMap));
        } else {
            // 这里只获取参数，方法中的 jsonResult 是结果数据。args是请求的数据
            String params = argsArrayToString(joinPoint.getArgs(), excludeParamNames);
            operateLogBO.setRequestParam(params);
        }
    }

    /**
     * 参数拼装
     */
    private String argsArrayToString(Object[] paramsArray, String[] excludeParamNames) {
        // Kept arguments are joined by single spaces. For example, args (User{name:a,password:x},
        // null) give {"name":"a"}, and an empty or null array gives "".
        StringJoiner params = new StringJoiner(" ");
        if (ArrayUtil.isEmpty(paramsArray)) {
            return params.toString();
        }

        for (Object o : paramsArray) {
            if (ObjectUtil.isNotNull(o) && !isFilterObject(o)) {
                // Each argument goes through a JSON object and then a Dict, so only its top-level
                // keys can be removed; nested sensitive fields stay.
                JSONObject obj = JSONUtil.parseObj(o);
                Dict dict = JSONUtil.toBean(obj, Dict.class);
                if (MapUtil.isNotEmpty(dict)) {
                    MapUtil.removeAny(dict, EXCLUDE_PROPERTIES);
                    MapUtil.removeAny(dict, excludeParamNames);
                    obj = JSONUtil.parseObj(dict);
                }
                params.add(JSONUtil.toJsonStr(obj));
            }

        }
        return params.toString();
    }

    /**
     * 判断是否需要过滤的对象。
     * @param o 对象信息。
     * @return 如果是需要过滤的对象，则返回true；否则返回false。
     */
    public boolean isFilterObject(final Object o) {
        Class<?> clazz = o.getClass();
        if (clazz.isArray()) {
            // True when the element type is MultipartFile or any supertype of it, so an Object[]
            // argument is skipped as well.
            return clazz.getComponentType().isAssignableFrom(MultipartFile.class);
        } else if (Collection.class.isAssignableFrom(clazz)) {
            Collection collection = (Collection) o;
            Iterator iterator = collection.iterator();
            // Only the first element decides. An empty collection falls through to the final check
            // and is kept.
            if (iterator.hasNext()) {
                Object value = iterator.next();
                return value instanceof MultipartFile;
            }
        } else if (Map.class.isAssignableFrom(clazz)) {
            Map map = (Map) o;
            Iterator iterator = map.values().iterator();
            if (iterator.hasNext()) {
                Object value = iterator.next();
                return value instanceof MultipartFile;
            }
        }
        // Servlet request/response and BindingResult arguments are dropped along with uploads.
        return o instanceof MultipartFile || o instanceof HttpServletRequest || o instanceof HttpServletResponse
                || o instanceof BindingResult;
    }
}
