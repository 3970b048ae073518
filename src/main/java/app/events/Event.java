/*
 * Two singleton marker events. Private constructors leave INSTANCE as the only value of each, so
 * listeners can compare them by identity.
 */
package app.events;

public interface Event {
  public static final class EventPrimary implements Event {
    public static final EventPrimary INSTANCE = new EventPrimary();

    private EventPrimary() {}
  }

  public static final class EventSecondary implements Event {
    public static final EventSecondary INSTANCE = new EventSecondary();

    private EventSecondary() {}
  }
}
