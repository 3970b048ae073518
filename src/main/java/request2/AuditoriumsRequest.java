/*
 * Builds a GET for the seat map of one showtime. The constructor starts a relative
 * "discovery/auditoriums" path with a showtimeId parameter, and the fluent setters add more
 * parameters. doRequest sends the built URI, and parseResponse hands the JSON to SeatMap.parse.
 * Setters must run before doRequest, because the URI is only built at that point.
 */
package request2;

import android.net.Uri;
import android.util.JsonReader;

import java.io.IOException;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.reservedseating.SeatMap;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class AuditoriumsRequest extends BaseRequest<SeatMap> {
    /**
     * Shared by the constructor and every setter. appendQueryParameter adds rather than replaces,
     * so setTickets(2) followed by setTickets(3) produces "tickets=2&tickets=3".
     */
    public Uri.Builder uriBuilder;

    public AuditoriumsRequest(BaseActivity activity, String showtimeId) {
        setActivity(activity);
        this.uriBuilder = new Uri.Builder();
        // appendEncodedPath adds the text as given, so the slash stays unescaped.
        this.uriBuilder.appendEncodedPath("discovery/auditoriums");
        this.uriBuilder.appendQueryParameter("showtimeId", showtimeId);
    }

    /**
     * Parameters appended after this call are not part of the request it sends.
     */
    public void doRequest() {
        get(this.uriBuilder.build().toString());
    }

    public SeatMap parseResponse(JsonReader reader) throws IOException {
        return SeatMap.parse(reader);
    }

    public AuditoriumsRequest setEventId(String eventId) {
        this.uriBuilder.appendQueryParameter("eventId", eventId);
        return this;
    }

    public AuditoriumsRequest setTickets(int tickets) {
        // Sent as a decimal string, so 2 becomes "tickets=2".
        this.uriBuilder.appendQueryParameter("tickets", Integer.toString(tickets));
        return this;
    }

    public AuditoriumsRequest setProductionId(String productionId) {
        this.uriBuilder.appendQueryParameter("productionId", productionId);
        return this;
    }

    public AuditoriumsRequest setReleaseExisting(boolean releaseExisting) {
        this.uriBuilder.appendQueryParameter("releaseExisting", Boolean.toString(releaseExisting));
        return this;
    }

    public AuditoriumsRequest setAreaCategory(String areaCategory) {
        this.uriBuilder.appendQueryParameter("areaCategory", areaCategory);
        return this;
    }

    public AuditoriumsRequest setClientRequestId(String clientRequestId) {
        this.uriBuilder.appendQueryParameter("clientRequestId", clientRequestId);
        return this;
    }
}
