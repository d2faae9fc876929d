/*
 * Event carrying an OperateLogBO as its source, passed to BaseEvent with a fixed name, description
 * and category label for listeners.
 */
package top.syrilia.io.treasure.log.opertate.event;

import top.syrilia.io.treasure.base.core.event.BaseEvent;
import top.syrilia.io.treasure.log.opertate.model.OperateLogBO;

/**
 * 操作日志事件
 */
public class OperateLogEvent extends BaseEvent {

    private static final long serialVersionUID = -1580760557607541334L;

    public OperateLogEvent(OperateLogBO operateLog) {
        super(operateLog, "操作日志事件", "记录系统操作事件", "日志");
    }
}
