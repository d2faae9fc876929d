package top.syrilia.io.treasure.log.request.callback;

import cn.hutool.json.JSONUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.syrilia.io.treasure.log.request.model.ReLog;

/**
 * Callback that writes the finished request's ReLog as JSON at info level.
 */
public class DefaultReLogCallBack implements ReLogCallBack {

    private static final Logger log = LoggerFactory.getLogger(DefaultReLogCallBack.class);

    @Override
    public void callback(ReLog reLog) {
        log.info("{},{}，默认回调执行,请求日志，{}", "[log]日志场景启动器", "[DefaultReLogCallBack]请求日志默认回调实现", JSONUtil.toJsonStr(reLog));
    }
}
