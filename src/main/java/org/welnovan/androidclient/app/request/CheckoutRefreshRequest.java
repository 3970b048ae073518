/*
 * Posts a checkout refresh for one showtime and turns the JSON reply into a CheckoutRefreshResult.
 * The constructor builds the request body with JsonWriter and sends it at once with post, so
 * creating an instance starts the call. Errors while building or posting go to Crashlytics and are
 * not thrown. parseResponse reads the reply object key by key, hands nested values to the model
 * parsers and skips unknown keys. buildHeaders adds the pending promotion code from the shared
 * CustomerSession when one is set. The class is abstract, so callers use a subclass.
 */
package org.welnovan.androidclient.app.request;

import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonWriter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.catalog.SpecialEventsSerializer;
import org.welnovan.androidclient.app.models.catalog.SubscriptionInfo;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.service.SupportLink;
import org.welnovan.androidclient.app.models.gateway.VenueData;

public abstract class CheckoutRefreshRequest extends BaseRequest<CheckoutRefreshRequest.CheckoutRefreshResult> {
    /**
     * The body holds showtimeId, an optional promotions array, includeAreaCategory true, whatever
     * SpecialEventsSerializer writes, then includeSubscriptionProducts true. Example: showtime
     * "S1" with codes ["A","B"] gives
     * {"showtimeId":"S1","promotions":["A","B"],"includeAreaCategory":true, then the serializer's
     * fields, then "includeSubscriptionProducts":true}.
     */
    public CheckoutRefreshRequest(BaseActivity activity, String showtimeId, List<String> promotionCodes) {
        setActivity(activity);

        // Any exception, from writing or from post, is recorded and swallowed. The constructor
        // therefore never throws, and the request may simply not be sent.
        try {
            StringWriter writer = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(writer);
            jsonWriter.beginObject();
            jsonWriter.name("showtimeId").value(showtimeId);
            // A null list leaves out the promotions key entirely, while an empty list still sends
            // an empty array.
            if (promotionCodes != null) {
                jsonWriter.name("promotions");
                jsonWriter.beginArray();
                for (String promotionCode : promotionCodes) {
                    jsonWriter.value(promotionCode);
                }
                jsonWriter.endArray();
            }
            jsonWriter.name("includeAreaCategory").value(true);
            // This runs inside the open object, so whatever the serializer writes becomes fields
            // of the same body.
            SpecialEventsSerializer.writeToJson(jsonWriter);
            jsonWriter.name("includeSubscriptionProducts").value(true);
            jsonWriter.endObject();

            // The body is sent only after endObject, so writer.toString() holds the complete JSON
            // text.
            post("/aggregation/checkout/refresh", writer.toString());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Reads a flat JSON object of name-to-integer pairs into a raw HashMap with Integer values.
     * For example, {"IMAX":4,"3D":6} gives two entries, and an empty object gives an empty map. A
     * non-integer value makes nextInt throw, and a repeated name keeps its last value.
     */
    public static HashMap readIntMap(JsonReader reader) throws IOException {
        HashMap result = new HashMap();

        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();
            int value = reader.nextInt();

            result.put(name, value);
        }

        reader.endObject();

        return result;
    }

    /**
     * Expects the reader at the start of an object. Any field missing from the reply keeps its
     * default: maxTicketQuantity stays -1 and the other fields stay null.
     */
    @Override
    public CheckoutRefreshResult parseResponse(JsonReader reader) throws IOException {
        CheckoutRefreshResult result = new CheckoutRefreshResult();

        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "shippingDeliveryMessage":
                    result.setShippingDeliveryMessage(reader.nextString());
                    break;

                case "shippingFAQSupportLink":
                    result.setShippingFAQSupportLink(SupportLink.parseFromJson(reader));
                    break;

                case "cancellationPolicyMessage":
                    result.setCancellationPolicyMessage(reader.nextString());
                    break;

                case "offerChangedMessage":
                    result.setOfferChangedMessage(reader.nextString());
                    break;

                case "showtimesResponse":
                    result.setShowtimesResponse(VenueData.parse(reader, 0));
                    break;

                case "maxTicketByDisplayType":
                    result.setMaxTicketByDisplayType(readIntMap(reader));
                    break;

                case "maxTicketQuantity":
                    result.setMaxTicketQuantity(reader.nextInt());
                    break;

                case "agePolicyLink":
                    result.setAgePolicyLink(SupportLink.parseFromJson(reader));
                    break;

                case "subscriptionInfo" :
                    result.setSubscriptionInfo(SubscriptionInfo.parse(reader));
                    break;

                // Unknown keys are skipped whole, nested or not, so extra server fields do not
                // break parsing.
                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();

        return result;
    }

    @Override
    public okhttp3.Request.Builder buildHeaders() {
        okhttp3.Request.Builder headers = super.buildHeaders();
        // The header is added only when the pending code is neither null nor empty, because
        // TextUtils.isEmpty treats both the same.
        if(!TextUtils.isEmpty(CustomerSession.getInstance().getPendingCode())) {
            headers.addHeader("X-Atom-Promo", CustomerSession.getInstance().getPendingCode());
        }
        return headers;
    }

    @Override
    public String getApiVersion() {
        return "v2";
    }

    /**
     * Holds one checkout refresh reply. Its fields are public and are also reachable through the
     * getters and setters that parseResponse uses.
     */
    public static class CheckoutRefreshResult {
        public String offerChangedMessage;
        public VenueData showtimesResponse;
        public SupportLink agePolicyLink;
        public String shippingDeliveryMessage;
        public SupportLink shippingFAQSupportLink;
        public String cancellationPolicyMessage;
        public SubscriptionInfo subscriptionInfo;
        public HashMap maxTicketByDisplayType;
        /**
         * -1 marks a reply that carried no maxTicketQuantity. Any value read from the reply
         * replaces it.
         */
        public int maxTicketQuantity = -1;


        public SupportLink getAgePolicyLink() {
            return agePolicyLink;
        }
        public String getCancellationPolicyMessage() {
            return cancellationPolicyMessage;
        }
        public HashMap getMaxTicketByDisplayType() {
            return maxTicketByDisplayType;
        }
        public int getMaxTicketQuantity() {
            return maxTicketQuantity;
        }
        public String getOfferChangedMessage() {
            return offerChangedMessage;
        }
        public String getShippingDeliveryMessage() {
            return shippingDeliveryMessage;
        }
        /**
         * This getter pairs with setShippingFAQSupportLink despite the shorter name.
         */
        public SupportLink getShippingFAQSupport() {
            return shippingFAQSupportLink;
        }
        public SubscriptionInfo getSubscriptionInfo() {
            return subscriptionInfo;
        }
        /**
         * Returns null if the subscription info, the active plan or its product is missing.
         */
        public String getSubscriptionName(){
            if(getSubscriptionInfo() != null && getSubscriptionInfo().getActivePlan() != null && getSubscriptionInfo().getActivePlan().getProduct() != null) {
                return getSubscriptionInfo().getActivePlan().getProduct().getProductName();
            }
            return null;
        }
        /**
         * The plan's program id; null if any link down to the plan details is missing.
         */
        public String getSubscriptionCode(){
            // Uses the same null chain as getSubscriptionName, plus a check on the planDetails
            // field, which is read directly rather than through a getter.
            if(getSubscriptionInfo() != null && getSubscriptionInfo().getActivePlan() != null && getSubscriptionInfo().getActivePlan().getProduct() != null && getSubscriptionInfo().getActivePlan().getProduct().planDetails != null) {
                return getSubscriptionInfo().getActivePlan().getProduct().planDetails.getProgramId();
            }
            return null;
        }
        public VenueData getShowtimesResponse() {
            return showtimesResponse;
        }

        public void setAgePolicyLink(SupportLink value) {
            agePolicyLink = value;
        }
        public void setCancellationPolicyMessage(String value) {
            cancellationPolicyMessage = value;
        }
        public void setMaxTicketByDisplayType(HashMap value) {
            maxTicketByDisplayType = value;
        }
        public void setMaxTicketQuantity(int value) {
            maxTicketQuantity = value;
        }
        public void setOfferChangedMessage(String value) {
            offerChangedMessage = value;
        }
        public void setShippingDeliveryMessage(String value) {
            shippingDeliveryMessage = value;
        }
        public void setShippingFAQSupportLink(SupportLink value) {
            shippingFAQSupportLink = value;
        }
        public void setSubscriptionInfo(SubscriptionInfo value) {
            subscriptionInfo = value;
        }
        public void setShowtimesResponse(VenueData value) {
            showtimesResponse = value;
        }
    }
}
