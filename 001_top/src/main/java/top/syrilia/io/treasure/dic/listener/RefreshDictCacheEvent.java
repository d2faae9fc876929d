/*
 * Application event with a fixed name, description and the dictionary module tag. Its source is
 * whatever object publishes it.
 */
package top.syrilia.io.treasure.dic.listener;

import top.syrilia.io.treasure.base.core.event.BaseEvent;
import top.syrilia.io.treasure.dic.constant.DictConstant;

/**
 * 刷新字典缓存事件，字典数据变更后发布
 */
public class RefreshDictCacheEvent extends BaseEvent {

    private static final long serialVersionUID = 1L;

    public RefreshDictCacheEvent(Object source) {
        super(source, "刷新字典缓存事件", "字典数据变更后刷新字典缓存", DictConstant.D_L_P_S);
    }
}
