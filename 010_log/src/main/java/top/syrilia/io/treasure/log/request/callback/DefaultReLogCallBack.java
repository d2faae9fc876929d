/*
 * Fallback callback that serializes a finished request log to JSON and writes it at info level.
 */
package top.syrilia.io.treasure.log.request.callback;

import cn.hutool.json.JSONUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.syrilia.io.treasure.log.request.model.ReLog;

import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_DR_CB;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_S;

/**
 * Picked up by the interceptor like any other ReLogCallBack bean, so it runs alongside custom
 * callbacks, not instead of them.
 */
public class DefaultReLogCallBack implements ReLogCallBack {

    private static final Logger log = LoggerFactory.getLogger(DefaultReLogCallBack.class);

    @Override
    public void callback(ReLog reLog) {
        // Serializing the whole ReLog logs every field, including headers and parameters.
        log.info("{},{}，默认回调执行,请求日志，{}", L_P_S, L_P_DR_CB, JSONUtil.toJsonStr(reLog));
    }
}
