package event;

/**
 * Posted on the session's event bus when the pending-event counts change; subscribers refresh
 * their badges from the session.
 */
public class PendingEventsEvent {
}
