package events;

/**
 * Listens for events passed to {@link EventBus}
 *
 * @param <T> the type of the event payload expected by this listener
 * @see EventBus
 * @see Event
 */
public interface EventListener<T> {
    /**
     * Invoked when an event is dispatched on {@link EventBus}
     *
     * @param event the event that has been dispatched
     */
    void onEvent(Event event);
}
