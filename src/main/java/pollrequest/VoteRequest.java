/*
 * Records one invitee's vote on a poll. The constructor serializes Params to JSON and PUTs it to
 * the path built from pollId and customerId. An IOException while serializing skips the PUT and
 * goes to postError as SERVER_ERROR. Any reply that reaches parseResponse counts as success, so
 * its body is never read.
 */
package pollrequest;

import android.app.Activity;
import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.request.RequestSigner;

/**
 * PUT customer/polls/{pollId}/invitations/{customerId}: the invitee's vote, the productions in
 * rank order and the time window that suits them. A reply means the vote was taken.
 */
public abstract class VoteRequest extends BaseRequest<Boolean> {

    public VoteRequest(Activity activity, String customerId, String pollId, Params params) {
        // setActivity takes only a BaseActivity, so any other Activity leaves the request without
        // one.
        if (activity instanceof BaseActivity) {
            setActivity((BaseActivity) activity);
        }
        try {
            // Both ids are placed into the path as given, without escaping.
            put(String.format("/customer/polls/%s/invitations/%s", pollId, customerId), params.toJson());
        } catch (IOException e) {
            postError(new RequestError("SERVER_ERROR", e.getMessage()));
        }
    }

    @Override
    public Boolean parseResponse(JsonReader reader) {
        return Boolean.TRUE;
    }

    public static class Params {
        public Date startTime;
        public Date endTime;
        public String latitude;
        public String longitude;
        /**
         * This raw list is read as ids: toJson casts every element to String, so it must hold
         * production id strings, in rank order.
         */
        public List productionIds = new LinkedList();

        public void setStartTime(Date startTime) { this.startTime = startTime; }
        public void setEndTime(Date endTime) { this.endTime = endTime; }
        public void setLatitude(String latitude) { this.latitude = latitude; }
        public void setLongitude(String longitude) { this.longitude = longitude; }
        public void setProductionIds(List productionIds) { this.productionIds = productionIds; }

        public String toJson() throws IOException {
            StringWriter out = new StringWriter();
            JsonWriter writer = new JsonWriter(out);
            writer.beginObject();
            // An unset time is sent as JSON null; a set one goes through
            // RequestSigner.formatTimestamp.
            writer.name("startTime").value(startTime == null ? null : RequestSigner.formatTimestamp(startTime));
            writer.name("endTime").value(endTime == null ? null : RequestSigner.formatTimestamp(endTime));
            writer.name("lat").value(latitude);
            writer.name("lon").value(longitude);
            writer.name("productionIds").beginArray();
            for (Object id : productionIds) {
                writer.value((String) id);
            }
            writer.endArray();
            writer.endObject();
            // close also throws if any array or object above was left open.
            writer.close();
            return out.toString();
        }
    }
}
