/*
 * Event carrying a LoginLogBO as its source, handed to BaseEvent with a fixed name, description
 * and category label.
 */
package top.syrilia.io.treasure.log.opertate.event;

import top.syrilia.io.treasure.base.core.event.BaseEvent;
import top.syrilia.io.treasure.log.opertate.model.LoginLogBO;

/**
 * 登录日志事件
 */
public class LoginLogEvent extends BaseEvent {

    private static final long serialVersionUID = -6513599225499149602L;

    public LoginLogEvent(LoginLogBO loginLog) {
        super(loginLog, "登录日志事件", "登录日志记录", "日志");
    }
}
