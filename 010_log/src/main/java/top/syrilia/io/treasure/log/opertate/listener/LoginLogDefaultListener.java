/*
 * Default handler for login log events: it takes the LoginLogBO the event was built from and
 * writes it as JSON at info level, tagged with two shared log prefix constants; @Order(0) sets its
 * rank among listeners.
 */
package top.syrilia.io.treasure.log.opertate.listener;

import cn.hutool.json.JSONUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;

import top.syrilia.io.treasure.base.core.event.AbstractBaseListener;
import top.syrilia.io.treasure.log.opertate.event.LoginLogEvent;
import top.syrilia.io.treasure.log.opertate.model.LoginLogBO;

import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_S;
import static top.syrilia.io.treasure.log.constant.LogConstant.L_P_T_LDL;

/**
 * 登录日志默认监听类
 */
@Order(0)
public class LoginLogDefaultListener extends AbstractBaseListener<LoginLogEvent> {

    private static final Logger log = LoggerFactory.getLogger(LoginLogDefaultListener.class);

    @Override
    protected void handler(LoginLogEvent loginLogEvent) {
        // The cast assumes the source is the LoginLogBO given to LoginLogEvent's only constructor.
        LoginLogBO loginLog = (LoginLogBO) loginLogEvent.getSource();

        // The whole object is serialized, so every field of the login record appears in the log
        // line.
        log.info("{},{},执行,日志内容:{}", L_P_S, L_P_T_LDL, JSONUtil.toJsonStr(loginLog));
    }
}
