/*
 * Fallback message sender registered as a Spring component, so the global handler has a sender
 * bean even without custom ones. It writes a fixed info line and ignores the content it receives.
 */
package top.syrilia.io.treasure.webplus.exception;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.webplus.constant.WebPlusConstant;

/**
 * <p>
 * 全局异常消息处理默认实现(不做任何处理).如需变更可自行实现接口,bean加入到Spring容器即可
 * </p>
 */
@Component
public class DefaultGlobalExceptionMsgSender implements GlobalExceptionMsgSender {

    private static final Logger log = LoggerFactory.getLogger(DefaultGlobalExceptionMsgSender.class);

    /**
     * 发送消息,默认实现仅记录日志
     *
     * @param msg 消息
     */
    @Override
    public void sendMsg(String msg) {
        // The msg argument is not part of this log line, so by default the assembled exception
        // text is not recorded here.
        log.info("{},{}sendMsg(String msg) 执行 ",
                WebPlusConstant.WEB_LOG_P_S,
                WebPlusConstant.WEB_LOG_P_D_MSG);
    }
}
