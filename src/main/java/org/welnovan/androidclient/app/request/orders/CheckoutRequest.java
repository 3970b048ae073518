/*
 * Places the final checkout. CheckoutParams gathers the order, optional invitation event, inviter,
 * preferred venue and loyalty flag, and serializes them with toJson. The constructor posts that
 * body to the checkout path, and buildHeaders adds the promo header when a code is set.
 * parseResponse reads the returned order and event ids into a CheckoutResult. The preview and
 * view-cart requests also take CheckoutParams, so a change to toJson changes all three request
 * bodies.
 */
package org.welnovan.androidclient.app.request.orders;

import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonWriter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.StringWriter;

import okhttp3.Request;

import org.welnovan.androidclient.app.models.events.InvitationRequest;
import org.welnovan.androidclient.app.models.orders.OrderRequest;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class CheckoutRequest extends BaseRequest<CheckoutRequest.CheckoutResult>
{
    public String promoCode;

    public CheckoutRequest(CheckoutParams params, String promoCode)
    {
        this.promoCode = promoCode;

        // Every exception, including a NullPointerException from a null params, is recorded with
        // Crashlytics rather than propagated.
        try
        {
            post("/customer/checkout", params.toJson());
        }
        catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public CheckoutResult parseResponse(JsonReader reader) throws IOException
    {
        CheckoutResult result = new CheckoutResult();

        reader.beginObject();
        while (reader.hasNext())
        {
            // Only orderId and eventId are kept, both read with nextString, so a JSON null in
            // either makes the reader throw. Other keys are skipped.
            switch (reader.nextName())
            {
                case "orderId":
                    result.setOrderId(reader.nextString());
                    break;

                case "eventId":
                    result.setEventId(reader.nextString());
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
        // Same rule as the preview request: a null or empty code adds no header.
        if (!TextUtils.isEmpty(promoCode))
        {
            headers.addHeader("X-Atom-Promo", promoCode);
        }

        return headers;
    }

    /**
     * Either id stays null when the response omitted it.
     */
    public static class CheckoutResult
    {
        public String orderId;
        public String eventId;

        public String getOrderId()
        {
            return orderId;
        }

        public void setOrderId(String orderId)
        {
            this.orderId = orderId;
        }

        public String getEventId()
        {
            return eventId;
        }

        public void setEventId(String eventId)
        {
            this.eventId = eventId;
        }
    }

    /**
     * Mutable input that is filled through the setters before toJson is called. useLoyaltyBalance
     * defaults to false when never set.
     */
    public static class CheckoutParams
    {
        public OrderRequest order;
        public InvitationRequest event;
        public String inviterId;
        public String preferredVenueId;
        public boolean useLoyaltyBalance = false;

        public CheckoutParams()
        {
        }

        public void setOrder(OrderRequest order)
        {
            this.order = order;
        }

        public void setPreferredVenueId(String preferredVenueId)
        {
            this.preferredVenueId = preferredVenueId;
        }

        public void setInviterId(String inviterId)
        {
            this.inviterId = inviterId;
        }

        public void setEvent(InvitationRequest event)
        {
            this.event = event;
        }

        public InvitationRequest getEvent()
        {
            return this.event;
        }

        public void setUseLoyaltyBalance(boolean useLoyaltyBalance)
        {
            this.useLoyaltyBalance = useLoyaltyBalance;
        }

        /**
         * orderParameters is always written through OrderRequest.writeJson. event and inviterId
         * are written only when non-null. includeMultiTicketTypeName is always true, and
         * useLoyaltyBalance is always present. For example, with only an order set, the body holds
         * orderParameters, includeMultiTicketTypeName: true and useLoyaltyBalance: false.
         */
        public String toJson() throws IOException
        {
            StringWriter out = new StringWriter();
            JsonWriter writer = new JsonWriter(out);

            writer.beginObject();
                    writer.name("orderParameters");
                    OrderRequest.writeJson(writer, order);

                if (event != null)
                {
                    writer.name("event");
                    InvitationRequest.writeJson(writer, event);
                }

                if (inviterId != null)
                {
                    writer.name("inviterId").value(inviterId);
                }

                writer.name("includeMultiTicketTypeName").value(true);

                writer.name("useLoyaltyBalance").value(useLoyaltyBalance);

                // Unlike inviterId, which is checked only for null, an empty venue id also omits
                // the nested subscriptionParameters object.
                if (!TextUtils.isEmpty(preferredVenueId))
                {
                    writer.name("subscriptionParameters");
                    writer.beginObject();
                        writer.name("preferredVenueId").value(preferredVenueId);
                    writer.endObject();
                }
            writer.endObject();

            return out.toString();
        }
    }
}
