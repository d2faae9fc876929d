/*
 * Fallback IBarProcessSender that only logs each progress notification with its key and the full
 * cached progress map, and sends nothing elsewhere.
 */
package top.syrilia.io.treasure.bar.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static top.syrilia.io.treasure.bar.constant.BarConstant.L_P_BS;
import static top.syrilia.io.treasure.bar.constant.BarConstant.L_P_S;

/**
 * 默认进度条通知组件
 *
 */
public class DefaultBarProcessSender implements IBarProcessSender {

    private static final Logger log = LoggerFactory.getLogger(DefaultBarProcessSender.class);


    @Override
    public void send(String barKey, Object data) {
        log.info("{},{},进度通知,键[{}],数据[{}]", L_P_S, L_P_BS, barKey, data);
    }

}
