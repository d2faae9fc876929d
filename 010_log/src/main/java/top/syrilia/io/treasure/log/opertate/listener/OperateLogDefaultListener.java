/*
 * Default handler for operation log events: it pulls the OperateLogBO the event was built from and
 * logs it as JSON at info level, prefixed by two shared constants; @Order(0) ranks it among
 * listeners.
 */
package top.syrilia.io.treasure.log.opertate.listener;

import cn.hutool.json.JSONUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;

import top.syrilia.io.treasure.base.core.event.AbstractBaseListener;
import top.syrilia.io.treasure.log.opertate.event.OperateLogEvent;
import top.syrilia.io.treasure.log.opertate.model.OperateLogBO;

import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_O_LDL;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_S;

/**
 * 操作日志默认监听类
 */
@Order(0)
public class OperateLogDefaultListener extends AbstractBaseListener<OperateLogEvent> {

    private static final Logger log = LoggerFactory.getLogger(OperateLogDefaultListener.class);

    @Override
    protected void handler(OperateLogEvent operateLogEvent) {
        // The cast relies on OperateLogEvent's only constructor taking an OperateLogBO as the
        // source.
        OperateLogBO operateLog = (OperateLogBO) operateLogEvent.getSource();
        log.info("{},{},执行,日志内容:{}", L_P_S, L_P_O_LDL, JSONUtil.toJsonStr(operateLog));
    }
}
