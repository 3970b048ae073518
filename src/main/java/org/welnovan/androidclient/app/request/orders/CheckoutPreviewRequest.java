/*
 * Requests a checkout preview. The constructor serializes the CheckoutParams with toJson and posts
 * it to the preview path. buildHeaders adds the promo code as an X-Atom-Promo header when one is
 * set. parseResponse walks the top-level object and fills one OrderSummary from whichever known
 * sections appear. promoCode is assigned before post is called, so it is already in place if post
 * reads the headers.
 */
package org.welnovan.androidclient.app.request.orders;

import android.text.TextUtils;
import android.util.JsonReader;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

import okhttp3.Request;

import org.welnovan.androidclient.app.models.orders.OrderSummary;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class CheckoutPreviewRequest extends BaseRequest<OrderSummary>
{
    public String promoCode;

    public CheckoutPreviewRequest(CheckoutRequest.CheckoutParams params, String promoCode)
    {
        this.promoCode = promoCode;

        // Any exception, including a NullPointerException from a null params, is recorded with
        // Crashlytics instead of thrown. Construction therefore never fails here, but post may not
        // have been reached.
        try
        {
            post("/customer/checkout/preview", params.toJson());
        }
        catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public OrderSummary parseResponse(JsonReader reader) throws IOException
    {
        OrderSummary result = new OrderSummary();

        reader.beginObject();
        while (reader.hasNext())
        {
            // Unknown keys are skipped with skipValue. A userInputError is parsed and attached to
            // the summary rather than aborting the parse.
            switch (reader.nextName())
            {
                case "userInputError":
                    result.setRequest(parseError(reader));
                    break;

                case "orderReceipt":
                    result.readSummary(reader);
                    break;

                case "autoAddedItems":
                    result.readExtraItems(reader);
                    break;

                case "recurringReceipt":
                    result.readRecurringDetails(reader);
                    break;

                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        return result;
    }

    @Override
    public Request.Builder buildHeaders()
    {
        Request.Builder headers = super.buildHeaders();
        // isEmpty covers both null and "", so no blank promo header is added.
        if (!TextUtils.isEmpty(promoCode))
        {
            headers.addHeader("X-Atom-Promo", promoCode);
        }

        return headers;
    }
}
