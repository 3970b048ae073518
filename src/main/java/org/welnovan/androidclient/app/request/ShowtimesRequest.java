/*
 * Builds the discovery showtimes GET through a shared Uri.Builder and parses the reply into
 * VenueData. The constructor sets fixed parameters, the chained setters append filters, and
 * sendRequest builds the URL from the builder as it stands. The days field carries state from
 * setDays or setDateRange into parseResponse, which passes it to VenueData.parse. If neither
 * setter runs, parse receives 0.
 */
package org.welnovan.androidclient.app.request;

import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonReader;

import java.io.IOException;
import java.util.Date;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.catalog.SpecialEventsSerializer;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.gateway.VenueData;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;

/**
 * Abstract request to discovery/search/showtimes. Setters append query parameters and return this
 * for chaining; call sendRequest afterwards.
 */
public abstract class ShowtimesRequest extends BaseRequest<VenueData> {
    /**
     * Public, so appends made from outside also reach the URL.
     */
    public Uri.Builder uriBuilder;

    /**
     * Defaults to 0 and is read only by parseResponse.
     */
    public int days;

    public ShowtimesRequest(BaseActivity activity) {
        setActivity(activity);

        uriBuilder = new Uri.Builder();
        uriBuilder.appendEncodedPath("discovery/showtimes");
        uriBuilder.appendQueryParameter("flavor", "promos");
        // Unlike the search request, no radius, version or filterPreOrderProductions is set unless
        // a setter adds one.
        uriBuilder.appendQueryParameter("includeFakeOffers", "false");
        SpecialEventsSerializer.appendToUri(uriBuilder);
    }

    public void sendRequest() {
        get(uriBuilder.build().toString());
    }

    @Override
    public VenueData parseResponse(JsonReader reader) throws IOException {
        return VenueData.parse(reader, days);
    }

    public ShowtimesRequest setDays(int days) {
        this.days = days;

        uriBuilder.appendQueryParameter("startDate", DateHelper.formatSessionDate(days));
        uriBuilder.appendQueryParameter("endDate", DateHelper.formatNextSessionDate(days));

        return this;
    }

    public ShowtimesRequest setDateRange(Date startDate, Date endDate) {
        // Sets days to 1000 for VenueData.parse regardless of the real span between the dates. The
        // dates themselves are formatted by formatDateUs instead of being derived from a day
        // count.
        this.days = 1000;

        uriBuilder.appendQueryParameter("startDate", DateHelper.formatDateUs(startDate));
        uriBuilder.appendQueryParameter("endDate", DateHelper.formatDateUs(endDate));

        return this;
    }

    /**
     * Coordinates pass through as strings, with no parsing or range check.
     */
    public ShowtimesRequest setLocation(String lat, String lon) {
        uriBuilder.appendQueryParameter("lat", lat);
        uriBuilder.appendQueryParameter("lon", lon);

        return this;
    }

    public ShowtimesRequest setPageSize(int size) {
        uriBuilder.appendQueryParameter("pageSize", Integer.toString(size));

        return this;
    }

    public ShowtimesRequest setFilterPreOrder(boolean filter) {
        // Unlike the search request, this parameter is present only when this setter is called.
        uriBuilder.appendQueryParameter("filterPreOrderProductions", filter ? "true" : "false");

        return this;
    }

    public ShowtimesRequest setProductionId(String id) {
        uriBuilder.appendQueryParameter("productionId", id);

        return this;
    }

    public ShowtimesRequest setVenueId(String id) {
        uriBuilder.appendQueryParameter("venueId", id);

        return this;
    }

    @Override
    public okhttp3.Request.Builder buildHeaders() {
        okhttp3.Request.Builder headers = super.buildHeaders();

        if (!TextUtils.isEmpty(CustomerSession.getInstance().getPendingCode())) {
            // Same promo header rule as the search request: the header is added only for a
            // non-empty pending code.
            headers.addHeader("X-Atom-Promo", CustomerSession.getInstance().getPendingCode());
        }

        return headers;
    }

    @Override
    public String getApiVersion() {
        return "v4";
    }
}
