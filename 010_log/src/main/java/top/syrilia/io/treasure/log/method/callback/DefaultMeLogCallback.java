package top.syrilia.io.treasure.log.method.callback;

import cn.hutool.json.JSONUtil;

import java.lang.annotation.Annotation;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.log.method.model.MethodInfo;

import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_DM_CB;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_S;

/**
 * <p>方法日志默认回调处理</p>
 *
 * @className: DefaultMeLogCallback
 */
@Component
public class DefaultMeLogCallback implements MeLogCallback {
    private static final Logger log = LoggerFactory.getLogger(DefaultMeLogCallback.class);

    @Override
    public void callback(Annotation annotation, MethodInfo methodInfo, Map<String, Object> paramMap, Object result) {
        // Logs annotation, method info, parameters and result as pretty JSON at info level, once
        // for every intercepted call whose annotation keeps this default callback; the result is
        // null for parameter and exception logs.
        log.info("{},{},注解信息{}", L_P_S, L_P_DM_CB, JSONUtil.toJsonPrettyStr(annotation));
        log.info("{},{},方法信息{}", L_P_S, L_P_DM_CB, JSONUtil.toJsonPrettyStr(methodInfo));
        log.info("{},{},参数信息{}", L_P_S, L_P_DM_CB, JSONUtil.toJsonPrettyStr(paramMap));
        // A text result is logged as it is: the JSON printer would parse it as JSON and throw.
        log.info("{},{},返回值信息{}", L_P_S, L_P_DM_CB, result instanceof CharSequence ? result : JSONUtil.toJsonPrettyStr(result));
        log.info("{},{},{}类,{}方法,方法日志回调执行", L_P_S, L_P_DM_CB, methodInfo.getClassAllName(), methodInfo.getMethodName());
    }
}
