package top.syrilia.io.treasure.webplus.exception;

/**
 * <p>
 * 全局异常消息处理器，意思就是通过自行实现该接口完成下述功能。根据实际业务需要统一发送到钉钉、邮箱等。
 * 或者直接通过日志的切面处理,这里需要传递组装好的消息,所以可以根据自行实现
 *
 * </p>
 */
public interface GlobalExceptionMsgSender {

    /**
     * 发送消息
     *
     * @param msg 消息
     */
    void sendMsg(String msg);
}
