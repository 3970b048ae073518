/*
 * Application-wide event bus built on Otto's Bus. It records each object whose registration
 * succeeds, and it reports exceptions from registering or unregistering to analytics instead of
 * throwing them. getInstance creates the single instance lazily, and register and unregister keep
 * registeredObjects in step with the base bus.
 */
package org.welnovan.androidclient.app.models.gateway;

import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import com.squareup.otto.Bus;

import java.util.LinkedList;
import java.util.List;


public class GatewayBus extends Bus
{
    public static GatewayBus instance = null;
    /**
     * Objects are kept in registration order. An object is added only after super.register returns
     * and removed only after super.unregister returns, so a failed call leaves the list unchanged.
     */
    public final List registeredObjects = new LinkedList();

    private GatewayBus()
    {
    }

    public static synchronized GatewayBus getInstance()
    {
        if (instance == null)
        {
            instance = new GatewayBus();
        }

        return instance;
    }

    @Override
    public void register(Object object)
    {
        try
        {
            super.register(object);
            this.registeredObjects.add(object);
        }
        catch (Exception e)
        {
            // The exception is swallowed, so the caller sees no failure; its message is sent as an
            // Error event labelled GatewayBus.
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setAction("Error").setLabel("GatewayBus").setStringValue(e.getMessage()).toMap());
        }

    }

    @Override
    public void unregister(Object object)
    {
        try
        {
            super.unregister(object);
            this.registeredObjects.remove(object);
        }
        catch (Exception e)
        {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setAction("Error").setLabel("GatewayBus").setStringValue(e.getMessage()).toMap());
        }

    }
}
