/*
 * Queries discovery productions by GET and returns the productions list from the reply.
 * Special-event parameters are added at construction, and optional filters add a date range, a
 * location or ids. The with methods chain and should come before startRequest, which reads
 * urlBuilder once.
 */
package org.welnovan.androidclient.app.request;

import android.net.Uri;
import android.util.JsonReader;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.catalog.ProductionDetails;
import org.welnovan.androidclient.app.models.catalog.SpecialEventsSerializer;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;

public abstract class ProductionDetailsRequest extends BaseRequest<List<ProductionDetails>> {
    public Uri.Builder urlBuilder;

    public ProductionDetailsRequest(BaseActivity activity) {
        setActivity(activity);
        urlBuilder = new Uri.Builder();
        urlBuilder.appendEncodedPath("discovery/productions");
        // The special-event parameters are added first, so they come before any filter parameters
        // in the query.
        SpecialEventsSerializer.appendToUri(urlBuilder);
    }

    /**
     * Both dates go through DateHelper.formatDateUs and are sent as startDate and endDate.
     */
    public ProductionDetailsRequest withDateRange(Date minDate, Date maxDate) {
        urlBuilder.appendQueryParameter("startDate", DateHelper.formatDateUs(minDate));
        urlBuilder.appendQueryParameter("endDate", DateHelper.formatDateUs(maxDate));
        return this;
    }

    /**
     * The coordinates are passed as strings, without parsing.
     */
    public ProductionDetailsRequest withLocation(String latitude, String longitude) {
        urlBuilder.appendQueryParameter("lat", latitude);
        urlBuilder.appendQueryParameter("lon", longitude);
        return this;
    }

    public ProductionDetailsRequest withIds(String ids) {
        urlBuilder.appendQueryParameter("ids", ids);
        return this;
    }

    public void startRequest() {
        get(urlBuilder.build().toString());
    }

    @Override
    public List<ProductionDetails> parseResponse(JsonReader reader) throws IOException {
        // Returns null, not an empty list, when the reply has no productions key.
        List<ProductionDetails> productions = null;

        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();

            switch (name) {
                case "productions":
                    productions = ProductionDetails.readProductionDetailsList(reader);
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();

        return productions;
    }
}
