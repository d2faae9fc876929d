package top.syrilia.io.treasure.base.core.event;

/**
 * <h1>默认的 {@code ApplicationEvent} 事件服务</h1>
 * <p>如果使用此服务, 则需要对 {@code ApplicationListener} 进行修改, 需继承上层的抽象类 {@code AbstractBaseListener}</p>
 *
 */
public interface IEvent {

    /**
     * <h2>保存事件类</h2>
     *
     * @param baseEvent 事件基类,可以应用于不同的 {@code ApplicationEvent}
     */
    default boolean saveEvent(final BaseEvent baseEvent) {

        // The defaults return false. An implementation that keeps the isNeedExecute default means
        // AbstractBaseListener never calls handler.
        return false;
    }


    /**
     * <h2>是否需要执行</h2>
     *
     * @param eventId id
     * @return true 则代表此流水需要执行
     */
    default boolean isNeedExecute(final Long eventId) {

        return false;
    }


    /**
     * <h2>修改流水状态</h2>
     *
     * @param eventId id
     * @return 是否修改成功
     */
    default boolean succeed(final Long eventId) {

        return false;
    }
}
