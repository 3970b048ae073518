/*
 * Wraps a payload together with the class it is declared under, so listeners can tell events apart
 * by type.
 */
package events;

import java.util.Objects;

public class Event<T> {
    public final Class type;
    public final Object payload;

    public Event(Class<T> type, T payload) {
        // requireNonNull throws NullPointerException on a null type or payload, so an Event never
        // holds nulls.
        this.type = (Class) Objects.requireNonNull(type);
        this.payload = Objects.requireNonNull(payload);
    }

    public Object getPayload() {
        return payload;
    }

    public Class getType() {
        return type;
    }

    @Override
    public String toString() {
        return String.format("Event{type: %s, payload: %s}", type, payload);
    }
}
