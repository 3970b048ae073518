/*
 * Posts the same CheckoutParams body used for checkout to the view-cart path. The reply is parsed
 * into a CartSummary of cart entries and subtotal, using API version v2.
 */
package org.welnovan.androidclient.app.request.orders;

import android.util.JsonReader;

import java.io.IOException;

import org.welnovan.androidclient.app.models.orders.CartSummary;
import org.welnovan.androidclient.app.models.orders.OrderSummary;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class ViewCartRequest extends BaseRequest<CartSummary>
{
    public ViewCartRequest(CheckoutRequest.CheckoutParams params)
    {
        // Only IOException is caught, so a null params throws out of the constructor, unlike the
        // preview request, which records every exception.
        try
        {
            post("/customer/orders/viewCart", params.toJson());
        }
        catch (IOException e)
        {
            // Noop. JSON writer, writes to stringWriter, no IO errors should be possible.
        }
    }

    @Override
    public CartSummary parseResponse(JsonReader reader) throws IOException
    {
        CartSummary result = new CartSummary();

        reader.beginObject();
        while (reader.hasNext())
        {
            switch (reader.nextName())
            {
                case "cart":
                    result.setEntries(CartSummary.readEntries(reader));

                    break;

                // The subtotal fills the summary's total through OrderSummary.readAmount, the same
                // amount reader the order summary model provides. Unknown keys are skipped.
                case "subtotal":
                    result.setTotal(OrderSummary.readAmount(reader));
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
}
