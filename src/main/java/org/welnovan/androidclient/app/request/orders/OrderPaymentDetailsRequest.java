/*
 * Fetches an order's payment details from customer/orders/<orderId>/details. parseResponse
 * collects the order list and four payment-instrument maps into an OrderPaymentDetailsResult. The
 * constructor only builds the URI, and fetch issues the GET. Each recognized key replaces that
 * field's default in the result as the key is read.
 */
package org.welnovan.androidclient.app.request.orders;

import android.net.Uri;
import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.welnovan.androidclient.app.models.orders.OrderDetails;
import org.welnovan.androidclient.app.models.wallet.PaymentMethod;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class OrderPaymentDetailsRequest extends BaseRequest<OrderPaymentDetailsRequest.OrderPaymentDetailsResult>
{
    public Uri.Builder uriBuilder;

    public OrderPaymentDetailsRequest(String orderId)
    {
        // orderId is appended as an encoded segment, so it must be path-encoded beforehand. The
        // flags include multi-ticket names and vendor concessions, use ticket version v2 and
        // exclude fake offers.
        uriBuilder = new Uri.Builder();
        uriBuilder.appendEncodedPath("customer/orders");
        uriBuilder.appendEncodedPath(orderId);
        uriBuilder.appendEncodedPath("details");
        uriBuilder.appendQueryParameter("includeMultiTicketTypeName", "true");
        uriBuilder.appendQueryParameter("ticketVersion", "v2");
        uriBuilder.appendQueryParameter("includeFakeOffers", "false");
        uriBuilder.appendQueryParameter("includeVendorConcessions", "true");
    }

    /**
     * The URI is built at call time, so parameters added to uriBuilder before this call are
     * included.
     */
    public void fetch()
    {
        get(uriBuilder.build().toString());
    }

    @Override
    public OrderPaymentDetailsResult parseResponse(JsonReader reader) throws IOException
    {
        OrderPaymentDetailsResult result = new OrderPaymentDetailsResult();

        reader.beginObject();
        while (reader.hasNext())
        {
            // All four instrument maps are parsed by the same PaymentMethod.readMapFromJson. Keys
            // not listed here are skipped.
            switch (reader.nextName())
            {
                case "orders":
                    result.setOrders(OrderDetails.parseList(reader));
                    break;

                case "paymentInstrumentMap":
                    result.setPaymentInstrumentMap(PaymentMethod.readMapFromJson(reader));
                    break;

                case "paypalPaymentInstrumentMap":
                    result.setPaypalPaymentInstrumentMap(PaymentMethod.readMapFromJson(reader));
                    break;

                case "venmoPaymentInstrumentMap":
                    result.setVenmoPaymentInstrumentMap(PaymentMethod.readMapFromJson(reader));
                    break;

                case "amazonPayPaymentInstrumentMap":
                    result.setAmazonPayPaymentInstrumentMap(PaymentMethod.readMapFromJson(reader));
                    break;

                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        return result;
    }

    /**
     * Every field starts as an empty list or map, so a key absent from the response leaves an
     * empty collection rather than null.
     */
    public static class OrderPaymentDetailsResult
    {
        public List<OrderDetails> orders = new LinkedList<>();
        /**
         * The maps are raw HashMap types, so their entries come back as Object and need casts at
         * the point of use.
         */
        public HashMap paymentInstrumentMap = new HashMap();
        public HashMap paypalPaymentInstrumentMap = new HashMap();
        public HashMap venmoPaymentInstrumentMap = new HashMap();
        public HashMap amazonPayPaymentInstrumentMap = new HashMap();



        public HashMap getAmazonPayPaymentInstrumentMap()
        {
            return amazonPayPaymentInstrumentMap;
        }

        public List<OrderDetails> getOrders()
        {
            return orders;
        }

        /**
         * Returns the field as Map, while the other map getters return HashMap.
         */
        public Map getPaymentInstrumentMap()
        {
            return paymentInstrumentMap;
        }

        public HashMap getPaypalPaymentInstrumentMap()
        {
            return paypalPaymentInstrumentMap;
        }

        public HashMap getVenmoPaymentInstrumentMap()
        {
            return venmoPaymentInstrumentMap;
        }

        public void setAmazonPayPaymentInstrumentMap(HashMap amazonPayPaymentInstrumentMap)
        {
            this.amazonPayPaymentInstrumentMap = amazonPayPaymentInstrumentMap;
        }

        public void setOrders(List<OrderDetails> orders)
        {
            this.orders = orders;
        }

        public void setPaymentInstrumentMap(HashMap paymentInstrumentMap)
        {
            this.paymentInstrumentMap = paymentInstrumentMap;
        }

        public void setPaypalPaymentInstrumentMap(HashMap paypalPaymentInstrumentMap)
        {
            this.paypalPaymentInstrumentMap = paypalPaymentInstrumentMap;
        }

        public void setVenmoPaymentInstrumentMap(HashMap venmoPaymentInstrumentMap)
        {
            this.venmoPaymentInstrumentMap = venmoPaymentInstrumentMap;
        }
    }
}
