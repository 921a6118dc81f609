// Stand-in for the Brightcove player SDK's event emitter: delivers each event to the listeners of
// its type, in the order they were added. request() emits an event whose answer, given by a
// listener through respond(), goes to the requester's response listener.
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventEmitter {
    private final Map<String, List<EventListener>> listeners = new HashMap<String, List<EventListener>>();
    private final Map<Event, EventListener> pending = new HashMap<Event, EventListener>();

    public void on(String type, EventListener listener) {
        if (!listeners.containsKey(type)) {
            listeners.put(type, new ArrayList<EventListener>());
        }
        listeners.get(type).add(listener);
    }

    public void emit(String type) {
        emit(type, new HashMap<String, Object>());
    }

    public void emit(String type, Map<String, Object> properties) {
        Event event = new Event(type);
        event.properties.putAll(properties);
        deliver(event);
    }

    public void request(String type, Map<String, Object> properties, EventListener onResponse) {
        Event event = new Event(type);
        event.properties.putAll(properties);
        pending.put(event, onResponse);
        deliver(event);
    }

    public void respond(Event event) {
        EventListener onResponse = pending.remove(event);
        if (onResponse != null) {
            onResponse.processEvent(event);
        }
    }

    private void deliver(Event event) {
        if (listeners.containsKey(event.getType())) {
            for (EventListener listener : new ArrayList<EventListener>(listeners.get(event.getType()))) {
                listener.processEvent(event);
            }
        }
    }
}
