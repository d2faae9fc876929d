/*
 * Test fixtures for event handling: a sample event, a listener bean that records each handled
 * event's source, and an IEvent store bean that only persists events whose module is "tracked".
 * The store maps each assigned id to a done flag. saveEvent adds the id as false, isNeedExecute is
 * true only while the flag is false, and succeed flips it to true.
 */
package com.syrilia.treasure.example.base;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.base.core.event.AbstractBaseListener;
import top.syrilia.io.treasure.base.core.event.BaseEvent;
import top.syrilia.io.treasure.base.core.event.IEvent;

/**
 * Test event, its listener, and an {@link IEvent} store that tracks only events of module "tracked".
 */
public class BaseEventFixtures {

    public static class SampleEvent extends BaseEvent {
        private static final long serialVersionUID = 1L;

        public SampleEvent(Object source, String module) {
            super(source, "测试事件", "测试", module);
        }
    }

    @Component
    public static class SampleListener extends AbstractBaseListener<SampleEvent> {
        /**
         * Not private, so tests in the same package read it directly; the listener bean is a
         * singleton, so the list keeps growing across publishes.
         */
        final List<Object> handled = new ArrayList<>();

        @Override
        protected void handler(SampleEvent event) {
            handled.add(event.getSource());
        }
    }

    @Component
    public static class TrackingEventStore implements IEvent {
        private final AtomicLong ids = new AtomicLong();
        final Map<Long, Boolean> events = new ConcurrentHashMap<>();

        @Override
        public boolean saveEvent(BaseEvent baseEvent) {
            // Events from any other module are refused and keep no event id.
            if (!"tracked".equals(baseEvent.getModule())) {
                return false;
            }
            // Ids come from a per-store counter, so the first tracked event gets 1, the next 2,
            // and so on.
            baseEvent.setEventId(ids.incrementAndGet());
            events.put(baseEvent.getEventId(), false);
            return true;
        }

        @Override
        public boolean isNeedExecute(Long eventId) {
            // Boolean.FALSE.equals also copes with an id that was never saved: get returns null,
            // which gives false.
            return Boolean.FALSE.equals(events.get(eventId));
        }

        @Override
        public boolean succeed(Long eventId) {
            // replace only acts on an existing key, so succeed returns false for an id this store
            // never saved.
            return events.replace(eventId, true) != null;
        }
    }
}
