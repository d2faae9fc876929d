package top.syrilia.io.treasure.bar.core;

/**
 * 进度条通知组件
 *
 */
public interface IBarProcessSender {


    /**
     * 发送消息
     *
     * @param barKey 进度条键
     * @param data   流转数据
     */
    void send(String barKey, Object data);

}
