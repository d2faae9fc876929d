package top.syrilia.io.treasure.base.event;

import top.syrilia.io.treasure.base.core.event.BaseEvent;

/**
 * 事件接口
 *
 */
public interface IEvent {

    /**
     * 保存事件,保存方式可自由实现
     *
     * @param baseEvent 事件
     * @return 是否保存成功,默认返回false
     */
    default boolean saveEvent(BaseEvent baseEvent) {
        return false;
    }

    /**
     * 是否需要执行此事件
     *
     * @param eventId 事件id
     * @return boolean
     */
    default boolean isNeedExecute(Long eventId) {
        // Returning false means an implementation that does not override this makes the listener
        // skip the handler.
        return false;
    }

    /**
     * 事件执行完成后要执行的动作方法
     *
     * @param eventId 事件id
     * @return boolean
     */
    default boolean succeed(Long eventId) {
        return false;
    }
}
