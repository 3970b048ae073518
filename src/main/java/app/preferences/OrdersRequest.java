/*
 * Builds the orders path, adding a pageToken query parameter only when a token is given. It reads
 * the reply object field by field into an OrdersResponse. The class is abstract, so subclasses
 * decide what happens with the result. The next page is asked for by passing a reply's
 * nextPageToken back to loadPage.
 */
package app.preferences;

import android.net.Uri;
import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.models.events.EventSummary;
import org.welnovan.androidclient.app.models.orders.SimpleOrder;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * GET customer/orders: one page of the customer's orders, with the events that they belong to and
 * the token of the next page (null on the last page).
 */
public abstract class OrdersRequest extends BaseRequest<OrdersRequest.OrdersResponse> {

    public void loadPage(String pageToken) {
        Uri.Builder builder = new Uri.Builder().appendEncodedPath("customer/orders");
        // A null token asks for the first page, and no pageToken parameter is sent.
        if (pageToken != null) {
            builder.appendQueryParameter("pageToken", pageToken);
        }
        get(builder.build().toString());
    }

    @Override
    public OrdersResponse parseResponse(JsonReader reader) throws IOException {
        OrdersResponse response = new OrdersResponse();
        reader.beginObject();
        while (reader.hasNext()) {
            // Fields may arrive in any order. Unknown names are skipped with skipValue, so the
            // reader stays lined up on the next name instead of failing.
            switch (reader.nextName()) {
                case "orders":
                    response.orders = SimpleOrder.parseList(reader);
                    break;
                case "eventSummaries":
                    response.eventSummaries = EventSummary.parseSummaryMap(reader);
                    break;
                case "nextPageToken":
                    response.nextPageToken = reader.nextString();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return response;
    }

    /**
     * Each field starts out empty, or null for the token. A reply with no orders or eventSummaries
     * field still gives an empty list or map, not null.
     */
    public static class OrdersResponse {
        public List<SimpleOrder> orders = new LinkedList<>();
        public HashMap<String, EventSummary> eventSummaries = new HashMap<>();
        public String nextPageToken;

        public List<SimpleOrder> getOrders() {
            return orders;
        }

        public HashMap<String, EventSummary> getEventSummaries() {
            return eventSummaries;
        }

        public String getNextPageToken() {
            return nextPageToken;
        }
    }
}
