/*
 * Keeps tracker-wide fields and parameters and turns them, together with per-call data, into a
 * MetricsRecord delivered to a RecordSink. dispatch calls buildHit, which writes the event type,
 * then each non-null field, then the stored parameters, then the call's map, so later sources
 * overwrite earlier keys. The sink is held only through a weak reference, so the tracker does not
 * keep it alive; once it has been collected, hits are still built but then dropped.
 */
package org.welnovan.androidclient.app.analytics;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EventTracker {
    public String eventType;
    public WeakReference<RecordSink> listenerRef;
    public Map<String, String> customParams = new HashMap();
    public String category;
    public String referrer;
    public String label;
    public String city;
    public String state;
    public String postalCode;
    public String country;
    public String latitude;
    public String longitude;
    public String page;
    public String sessionTimeout;
    public String title;
    public String language;
    public String appName;
    public String clientVersion;
    public String clientId;

    public EventTracker(String eventType, RecordSink listener) {
        this.eventType = eventType;
        this.listenerRef = new WeakReference<>(listener);
    }

    public String getParam(String name) {
        return this.customParams.get(name);
    }

    /**
     * The record is built even when the sink is gone. customData must be non-null because buildHit
     * reads its entries.
     */
    public void dispatch(Map customData) {
        MetricsRecord hit = this.buildHit(customData);
        RecordSink listener = this.listenerRef.get();
        if (listener != null) {
            listener.accept(hit);
        }
    }

    /**
     * Example: a tracker with category "Home" and a stored param "screen"="A", given customData
     * {"screen":"B"}, produces eventType, category=Home and screen=B, because the call's map is
     * copied last. Null values in either map are skipped rather than clearing a key.
     */
    public final MetricsRecord buildHit(Map customData) {
        MetricsRecord hit = new MetricsRecord();
        hit.put("eventType", this.eventType);
        if (this.category != null) {
            hit.put("category", this.category);
        }
        if (this.label != null) {
            hit.put("label", this.label);
        }
        if (this.referrer != null) {
            hit.put("referrer", this.referrer);
        }
        if (this.city != null) {
            hit.put("city", this.city);
        }
        if (this.state != null) {
            hit.put("state", this.state);
        }
        if (this.postalCode != null) {
            hit.put("postalCode", this.postalCode);
        }
        if (this.country != null) {
            hit.put("country", this.country);
        }
        if (this.latitude != null) {
            hit.put("latitude", this.latitude);
        }
        if (this.longitude != null) {
            hit.put("longitude", this.longitude);
        }
        if (this.page != null) {
            hit.put("page", this.page);
        }
        if (this.sessionTimeout != null) {
            hit.put("sessionTimeout", this.sessionTimeout);
        }
        if (this.title != null) {
            hit.put("title", this.title);
        }
        if (this.language != null) {
            hit.put("language", this.language);
        }
        if (this.appName != null) {
            hit.put("appName", this.appName);
        }
        if (this.clientVersion != null) {
            hit.put("clientVersion", this.clientVersion);
        }
        if (this.clientId != null) {
            hit.put("clientId", this.clientId);
        }
        for (Map.Entry<String, String> pair : this.customParams.entrySet()) {
            if (pair.getValue() != null) {
                hit.put(pair.getKey(), pair.getValue());
            }
        }

        Set<Map.Entry<String, String>> entries = customData.entrySet();
        for(Map.Entry<String, String> pair : entries) {
            if (pair.getValue() != null) {
                hit.put(pair.getKey(), pair.getValue());
            }
        }

        return hit;
    }

    /**
     * Passing null removes the parameter, so later hits no longer carry it.
     */
    public void setParam(String name, String value) {
        if (value != null) {
            this.customParams.put(name, value);
        } else {
            this.customParams.remove(name);
        }
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    /**
     * The previous category becomes the referrer before being replaced: setCategory("Home") then
     * setCategory("Cart") leaves referrer "Home" and category "Cart". On the first call the
     * referrer becomes null.
     */
    public void setCategory(String category) {
        this.referrer = this.category;
        this.category = category;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setState(String state) {
        this.state = state;
    }
}
