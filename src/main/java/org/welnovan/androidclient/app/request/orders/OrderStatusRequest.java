/*
 * Reads the status of one order. The constructor builds customer/orders/<orderHash>/status and
 * fetch issues the GET. parseResponse copies the status, reason and reason code strings into an
 * OrderStatusResult. Only the URI is prepared at construction, so the same instance can be fetched
 * once its callbacks are in place.
 */
package org.welnovan.androidclient.app.request.orders;

import android.net.Uri;
import android.util.JsonReader;

import java.io.IOException;

import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class OrderStatusRequest extends BaseRequest<OrderStatusRequest.OrderStatusResult>
{
    public Uri.Builder uriBuilder;

    /**
     * orderHash is appended as an encoded segment, so it must already be encoded for a URL path.
     */
    public OrderStatusRequest(String orderHash)
    {
        uriBuilder = new Uri.Builder();
        uriBuilder.appendEncodedPath("customer/orders");
        uriBuilder.appendEncodedPath(orderHash);
        uriBuilder.appendEncodedPath("status");
    }

    public void fetch()
    {
        get(uriBuilder.build().toString());
    }

    @Override
    public OrderStatusResult parseResponse(JsonReader reader) throws IOException
    {
        OrderStatusResult result = new OrderStatusResult();

        reader.beginObject();
        while (reader.hasNext())
        {
            // Each value is read with nextString, so a JSON null for any of the three makes the
            // reader throw. Unknown keys are skipped.
            switch (reader.nextName())
            {
                case "orderStatus":
                    result.setOrderStatus(reader.nextString());
                    break;

                case "orderStatusReason":
                    result.setOrderStatusReason(reader.nextString());
                    break;

                case "orderStatusReasonCode":
                    result.setOrderStatusReasonCode(reader.nextString());
                    break;

                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        return result;
    }

    /**
     * Any of the three strings stays null when the response left it out, so callers need a null
     * check before comparing.
     */
    public static class OrderStatusResult
    {
        public String orderStatus;
        public String orderStatusReason;
        public String orderStatusReasonCode;

        public String getOrderStatus()
        {
            return orderStatus;
        }

        public String getOrderStatusReason()
        {
            return orderStatusReason;
        }

        public String getOrderStatusReasonCode()
        {
            return orderStatusReasonCode;
        }

        public void setOrderStatus(String orderStatus)
        {
            this.orderStatus = orderStatus;
        }

        public void setOrderStatusReason(String orderStatusReason)
        {
            this.orderStatusReason = orderStatusReason;
        }

        public void setOrderStatusReasonCode(String orderStatusReasonCode)
        {
            this.orderStatusReasonCode = orderStatusReasonCode;
        }
    }
}
