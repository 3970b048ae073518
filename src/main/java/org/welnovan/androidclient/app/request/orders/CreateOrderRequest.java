/*
 * Submits a new order. The constructor writes a JSON body with a client request id, every line
 * item, a paymentInfo block, and optional shipping address and vendor data. It then posts that
 * body under the orders path keyed by the client transaction id. The response body is ignored and
 * parseResponse returns null.
 */
package org.welnovan.androidclient.app.request.orders;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.checkout.ShippingAddress;
import org.welnovan.androidclient.app.models.checkout.VendorData;
import org.welnovan.androidclient.app.models.orders.LineItem;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class CreateOrderRequest extends BaseRequest<Void>
{
    public CreateOrderRequest(BaseActivity activity, String clientTransactionId, String orderId, List<LineItem> orderItems, String paymentDeviceData, String externalPaymentNonce, String externalPaymentProvider, ShippingAddress shippingAddress, VendorData vendorData)
    {
        setActivity(activity);

        try
        {
            String orderJson;
            {
                StringWriter out = new StringWriter();
                JsonWriter writer = new JsonWriter(out);

                writer.beginObject();
                // The body's clientRequestId takes orderId, while the URL uses
                // clientTransactionId, so the two arguments land in different places.
                writer.name("clientRequestId").value(orderId);

                writer.name("orderItems");
                writer.beginArray();
                    // An empty list writes an empty array. A null list throws a
                    // NullPointerException out of the constructor, because only IOException is
                    // caught.
                    for (LineItem item : orderItems)
                    {
                        LineItem.writeJson(writer, item);
                    }
                writer.endArray();

                // Only nonce, provider and device data are passed. PaymentInfo omits null fields,
                // so the block holds just those of the three that are non-null.
                PaymentInfo paymentInfo = new PaymentInfo(null, null, null, externalPaymentNonce, externalPaymentProvider, null, paymentDeviceData);
                paymentInfo.writePaymentInfo(writer);

                if (shippingAddress != null)
                {
                    writer.name("shippingAddress");
                    shippingAddress.writeToJson(writer);
                }


                if (vendorData != null)
                {
                    writer.name("vendorData");
                    vendorData.toJson(writer);
                }

                writer.endObject();

                orderJson = out.toString();
            }

            post(String.format("/customer/orders/%s", clientTransactionId), orderJson);
        }
        catch (IOException e)
        {
            // On an IOException the post call is skipped and the error is recorded.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public Void parseResponse(JsonReader reader)
    {
        return null;
    }
}
