/*
 * Event object that carries a single splash kind, PLAY, DISMISS, COMPLETE or SKIP, set once in the
 * constructor.
 */
package org.welnovan.androidclient.app.models.gateway.events;

public class SplashEvent
{
    public EventType eventType;

    public SplashEvent(EventType eventType)
    {
        this.eventType = eventType;
    }

    public EventType getEventType()
    {
        return this.eventType;
    }

    public enum EventType
    {
        PLAY,
        DISMISS,
        COMPLETE,
        SKIP;

        /**
         * Builds a fresh four-element array on each call, so a caller can modify it without
         * affecting other callers.
         */
        public static EventType[] allValues()
        {
            return new EventType[]{PLAY, DISMISS, COMPLETE, SKIP};
        }
    }
}
