/*
 * Sends a GET to the concession delivery endpoint with optional showtimeId and venueId query
 * parameters and hands the whole reply to ConcessionDeliveryInfo.readFromJson. The with methods
 * return this for chaining and must be called before startRequest, which reads urlBuilder once.
 */
package org.welnovan.androidclient.app.request;

import android.net.Uri;
import android.util.JsonReader;

import java.io.IOException;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.checkout.ConcessionDeliveryInfo;

public abstract class ConcessionDeliveryRequest extends BaseRequest<ConcessionDeliveryInfo> {
    public Uri.Builder urlBuilder;

    public ConcessionDeliveryRequest(BaseActivity activity) {
        setActivity(activity);
        urlBuilder = new Uri.Builder();
        urlBuilder.appendEncodedPath("inventory/concession/delivery");
    }

    /**
     * Appends rather than replaces, so repeated calls add repeated parameters.
     */
    public ConcessionDeliveryRequest withShowtimeId(String showtimeId) {
        urlBuilder.appendQueryParameter("showtimeId", showtimeId);
        return this;
    }

    public ConcessionDeliveryRequest withVenueId(String venueId) {
        urlBuilder.appendQueryParameter("venueId", venueId);
        return this;
    }

    public void startRequest() {
        get(urlBuilder.build().toString());
    }

    @Override
    public ConcessionDeliveryInfo parseResponse(JsonReader reader) throws IOException {
        return ConcessionDeliveryInfo.readFromJson(reader);
    }
}
