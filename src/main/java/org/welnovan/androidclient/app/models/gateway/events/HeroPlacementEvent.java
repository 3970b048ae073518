/*
 * Event object that carries one of two hero-placement kinds, NORMAL or SKIP, set once in the
 * constructor.
 */
package org.welnovan.androidclient.app.models.gateway.events;

public class HeroPlacementEvent
{
    public EventType eventType;

    public HeroPlacementEvent(EventType eventType)
    {
        this.eventType = eventType;
    }

    public EventType getEventType()
    {
        return this.eventType;
    }

    public enum EventType
    {
        NORMAL,
        SKIP;

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static EventType[] allValues()
        {
            return new EventType[]{NORMAL, SKIP};
        }
    }
}
