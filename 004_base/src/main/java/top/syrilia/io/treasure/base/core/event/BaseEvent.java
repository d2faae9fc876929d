/*
 * Spring application event whose name, description and module are fixed at construction.
 * Subclasses pass constant texts, as RefreshDictCacheEvent does.
 */
package top.syrilia.io.treasure.base.core.event;

import org.springframework.context.ApplicationEvent;

/**
 * <h1>事件基类</h1>
 * <p>事件名称、描述与所属模块; {@code eventId} 由 {@link IEvent#saveEvent(BaseEvent)} 持久化时赋予</p>
 */
public class BaseEvent extends ApplicationEvent {

    private static final long serialVersionUID = 1L;

    private final String eventName;

    private final String eventDesc;

    private final String module;

    /**
     * This is the only mutable field. It stays null until setEventId is called.
     */
    private Long eventId;

    public BaseEvent(Object source, String eventName, String eventDesc, String module) {
        // ApplicationEvent, through EventObject, throws IllegalArgumentException for a null
        // source.
        super(source);
        this.eventName = eventName;
        this.eventDesc = eventDesc;
        this.module = module;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public String getModule() {
        return module;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }
}
