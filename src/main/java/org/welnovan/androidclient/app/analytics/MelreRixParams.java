/*
 * Collects key-value parameters for a JSON payload. The constructor copies customer, session,
 * device and advertising ids from the "PageHits_prod" tracker as they stand at that moment, so
 * AtomAnalytics.init must have run first. addCheckoutParams and put add more entries, and writeTo
 * copies them into a JSONObject.
 */
package org.welnovan.androidclient.app.analytics;

import java.util.HashMap;
import java.util.Map;

import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;

public class MelreRixParams {
    public Map params = new HashMap();

    public MelreRixParams() {
        params.put("atom_customer_id", AtomAnalytics.getTracker("PageHits_prod").getParam("atomCustomerId"));
        params.put("atom_session_id", AtomAnalytics.getTracker("PageHits_prod").getParam("atomSessionId"));
        params.put("atom_device_id", AtomAnalytics.getTracker("PageHits_prod").getParam("atomDeviceId"));
        params.put("atom_advertising_id", AtomAnalytics.getTracker("PageHits_prod").getParam("advertisingIdentifier"));
    }

    public void addCheckoutParams(CheckoutDataBundle checkoutDataBundle) {
        params.put("atom_production_id", checkoutDataBundle.getProduction().getProductionId());
        params.put("atom_production_name", checkoutDataBundle.getProduction().getTitle());
        params.put("atom_venue_id", checkoutDataBundle.getVenue().getVenueId());
        params.put("atom_venue_name", checkoutDataBundle.getVenue().getName());
        params.put("atom_showtime_id", checkoutDataBundle.getShowtime().getShowtimeId());
        params.put("atom_showtime_localtime", checkoutDataBundle.getShowtime().getLocalShowDatetime().toString());
    }

    /**
     * Returns this, so calls can be chained; a later put with the same key replaces the earlier
     * value.
     */
    public MelreRixParams put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * Only Long, Integer, Double and String values are written; nulls and values of any other type
     * are left out, and a key already in jsonObject is overwritten.
     */
    public void writeTo(org.json.JSONObject jsonObject) throws org.json.JSONException {
        for (Object key : params.keySet()) {
            Object value = params.get(key);
            if (value != null) {
                if (value instanceof Long) {
                    jsonObject.put((String) key, (long)value);
                } else if (value instanceof Integer) {
                    jsonObject.put((String) key, (int)value);
                } else if (value instanceof Double) {
                    jsonObject.put((String) key, (double)value);
                } else if (value instanceof String) {
                    jsonObject.put((String) key, (String)value);
                }
            }
        }
    }
}
