package events;

import com.google.firebase.components.A_2;

/**
 * The constructor ties the payload to its Class through T; the stored fields and getters are
 * untyped.
 */
public class Event<T> {
    public final Class type;
    public final Object payload;

    public Event(Class<T> type, T payload) {
        this.type = (Class) A_2.b(type);
        this.payload = A_2.b(payload);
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
