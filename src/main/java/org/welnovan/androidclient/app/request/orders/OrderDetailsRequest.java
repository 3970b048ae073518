/*
 * Fetches one order's details. The constructor builds a relative customer/orders/<orderId> URI
 * with two include flags, withTicketId can add a ticketId parameter, and fetch issues the GET.
 * parseResponse keeps only the "order" object, and the request uses API version v2.
 */
package org.welnovan.androidclient.app.request.orders;

import android.net.Uri;
import android.util.JsonReader;

import java.io.IOException;

import org.welnovan.androidclient.app.models.orders.OrderDetails;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class OrderDetailsRequest extends BaseRequest<OrderDetails>
{
    public Uri.Builder uriBuilder;

    /**
     * orderId is appended as an already encoded segment, so it must be encoded for a URL path
     * beforehand. Nothing is requested until fetch.
     */
    public OrderDetailsRequest(String orderId)
    {
        uriBuilder = new Uri.Builder();
        uriBuilder.appendEncodedPath("customer/orders");
        uriBuilder.appendEncodedPath(orderId);
        uriBuilder.appendQueryParameter("includeMultiTicketTypeName", "true");
        uriBuilder.appendQueryParameter("includeVendorConcessions", "true");
    }

    public void fetch()
    {
        get(uriBuilder.build().toString());
    }

    @Override
    public OrderDetails parseResponse(JsonReader reader) throws IOException
    {
        OrderDetails result = new OrderDetails();

        reader.beginObject();
        while (reader.hasNext())
        {
            switch (reader.nextName())
            {
                // If "order" is missing, the empty OrderDetails created above is returned.
                case "order":
                    result = OrderDetails.parse(reader);
                    break;

                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        return result;
    }

    @Override
    public String getApiVersion()
    {
        return "v2";
    }

    /**
     * Only affects the URI if called before fetch. Returns this for chaining.
     */
    public OrderDetailsRequest withTicketId(String ticketId)
    {
        uriBuilder.appendQueryParameter("ticketId", ticketId);
        return this;
    }
}
