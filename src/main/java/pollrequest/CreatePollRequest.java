/*
 * Sends a new poll to the server and reads back a confirmation message. The caller fills a
 * PollCreationParams, whose toJson builds the whole body before the constructor posts it, so the
 * params must be complete when the request is constructed. If serializing throws, nothing is
 * posted, and postError receives a SERVER_ERROR carrying the exception's message. parseResponse
 * pulls only the "message" string out of the reply.
 */
package pollrequest;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.events.InvitationParameters;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.request.RequestSigner;

/**
 * POST customer/polls: creates a poll among friends over the ranked productions, the date range
 * and the invitees. The reply's "message" is handed to onSuccess.
 */
public abstract class CreatePollRequest extends BaseRequest<String> {

    public CreatePollRequest(BaseActivity activity, PollCreationParams params) {
        setActivity(activity);
        try {
            post("/customer/polls", params.toJson());
        } catch (IOException e) {
            postError(new RequestError("SERVER_ERROR", e.getMessage()));
        }
    }

    @Override
    public String parseResponse(JsonReader reader) throws IOException {
        // Null when the reply has no "message" field; a repeated key keeps the last value.
        String message = null;
        reader.beginObject();
        while (reader.hasNext()) {
            if ("message".equals(reader.nextName())) {
                message = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return message;
    }

    public static class PollCreationParams {
        public String latitude;
        public String longitude;
        /**
         * Both lists start empty, so a caller that sets neither still gets two empty arrays in the
         * body.
         */
        public List<InvitationParameters> invitationParameters = new LinkedList<>();
        public Date startDate;
        public Date endDate;
        /**
         * This raw list is read as productions: toJson casts every element to Production and sends
         * its id, so the list must hold only Production objects, in rank order.
         */
        public List invitations = new LinkedList();
        public String message;
        public Date pollCloseDate;

        public void setLatitude(String latitude) { this.latitude = latitude; }
        public void setLongitude(String longitude) { this.longitude = longitude; }
        public void setInvitationParameters(List<InvitationParameters> invitationParameters) { this.invitationParameters = invitationParameters; }
        public void setStartDate(Date startDate) { this.startDate = startDate; }
        public void setEndDate(Date endDate) { this.endDate = endDate; }
        public void setInvitations(List invitations) { this.invitations = invitations; }
        public void setMessage(String message) { this.message = message; }
        public void setPollCloseDate(Date pollCloseDate) { this.pollCloseDate = pollCloseDate; }

        /**
         * Dates go out as UTC timestamps; the ranked productions as their ids, in rank order.
         */
        public String toJson() throws IOException {
            StringWriter out = new StringWriter();
            JsonWriter writer = new JsonWriter(out);
            writer.beginObject();
            // Coordinates go out as the strings given, under the short keys lat and lon; a null
            // one is written as JSON null.
            writer.name("lat").value(latitude);
            writer.name("lon").value(longitude);
            // An unset date is written as JSON null rather than left out; a set one passes through
            // RequestSigner.formatTimestamp.
            writer.name("startDate").value(startDate == null ? null : RequestSigner.formatTimestamp(startDate));
            writer.name("endDate").value(endDate == null ? null : RequestSigner.formatTimestamp(endDate));
            writer.name("pollCloseDate").value(pollCloseDate == null ? null : RequestSigner.formatTimestamp(pollCloseDate));
            writer.name("message").value(message);
            writer.name("productionIds").beginArray();
            for (Object production : invitations) {
                writer.value(((Production) production).getProductionId());
            }
            writer.endArray();
            writer.name("invitationParameters").beginArray();
            for (InvitationParameters invitation : invitationParameters) {
                // InvitationParameters.writeJson writes each invitee into the open array, one
                // element per entry.
                InvitationParameters.writeJson(writer, invitation);
            }
            writer.endArray();
            writer.endObject();
            // Closing the writer also checks that every object and array opened above was ended;
            // out then holds the finished JSON text.
            writer.close();
            return out.toString();
        }
    }
}
