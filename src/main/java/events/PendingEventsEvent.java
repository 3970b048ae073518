package events;

/**
 * Posted on the customer session's bus when the count of pending events changes.
 */
public class PendingEventsEvent {
}
