/*
 * Posts a seat lease to /inventory/lease and reads back how long the lease lasts. LeaseRequestBody
 * holds a clientRequestId and a list of LeaseItems. toJson writes them as {"clientRequestId":…,
 * "leaseItems":[{"productId","offerId","seatIds":[…]}]}. The constructor serializes and posts at
 * once, so the body must be complete before construction.
 */
package request2;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class LeaseRequest extends BaseRequest<Integer> {

    public static class LeaseRequestBody {
        public String clientRequestId;
        /**
         * Starts as an empty list, so toJson writes "leaseItems":[] when no item is added;
         * setLeaseItems replaces the reference rather than copying.
         */
        public List<LeaseItem> leaseItems = new LinkedList();

        public String toJson() throws IOException {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();
            // An unset clientRequestId is written as JSON null by JsonWriter.
            jsonWriter.name("clientRequestId").value(this.clientRequestId);
            jsonWriter.name("leaseItems");
            jsonWriter.beginArray();
            Iterator itemIterator = this.leaseItems.iterator();
            while (itemIterator.hasNext()) {
                LeaseItem leaseItem = (LeaseItem) itemIterator.next();
                jsonWriter.beginObject();
                jsonWriter.name("productId").value(LeaseItem.getProductId(leaseItem));
                jsonWriter.name("offerId").value(LeaseItem.getOfferId(leaseItem));
                jsonWriter.name("seatIds");
                jsonWriter.beginArray();
                // Seat ids are written in list order, which is the order addSeatId appended them;
                // duplicates are kept.
                Iterator seatIterator = LeaseItem.getSeatIds(leaseItem).iterator();
                while (seatIterator.hasNext()) {
                    jsonWriter.value((String) seatIterator.next());
                }
                jsonWriter.endArray();
                jsonWriter.endObject();
            }
            jsonWriter.endArray();
            jsonWriter.endObject();
            return stringWriter.toString();
        }

        public void setClientRequestId(String clientRequestId) {
            this.clientRequestId = clientRequestId;
        }

        public void setLeaseItems(List<LeaseItem> leaseItems) {
            this.leaseItems = leaseItems;
        }
    }

    public static class LeaseItem {
        public String offerId;
        public String productId;
        public List<String> seatIds = new LinkedList();

        public void addSeatId(String seatId) {
            this.seatIds.add(seatId);
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        /**
         * The static getters read the given item's fields and feed toJson.
         */
        public static String getProductId(LeaseItem leaseItem) {
            return leaseItem.productId;
        }

        public void setOfferId(String offerId) {
            this.offerId = offerId;
        }

        public static String getOfferId(LeaseItem leaseItem) {
            return leaseItem.offerId;
        }

        public static List<String> getSeatIds(LeaseItem leaseItem) {
            return leaseItem.seatIds;
        }
    }

    /**
     * The body is turned into a string here, so changes made to it after construction are not
     * sent.
     */
    public LeaseRequest(BaseActivity activity, LeaseRequestBody body) {
        setActivity(activity);
        try {
            post("/inventory/lease", body.toJson());
        } catch (IOException e) {
            // Body serialization failed; the lease is not posted.
        }
    }

    /**
     * Only top-level keys are checked, and skipValue steps over nested values whole.
     * {"leaseDurationSeconds":600,"x":{}} yields 600, and {} yields the default 400. If the key
     * repeats, the last value wins.
     */
    public Integer parseResponse(JsonReader reader) throws IOException {
        // Used when the response carries no leaseDurationSeconds
        int leaseDurationSeconds = 400;
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            if (!nextName.equals("leaseDurationSeconds")) {
                reader.skipValue();
                continue;
            }
            leaseDurationSeconds = reader.nextInt();
        }
        // Consumes the closing brace so the reader ends just past the object.
        reader.endObject();
        return Integer.valueOf(leaseDurationSeconds);
    }
}
