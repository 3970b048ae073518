/*
 * Loads a message board: the constructor GETs the path built from boardType and threadId, and
 * parseResponse wraps the "messages" array, parsed by Message.parseList, in a GetMessagesResponse.
 */
package requests;

import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import messages.Message;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * GET customer/{boardType}/{threadId}/messages: the message board of an event or a poll
 * (boardType "events" or "polls"), oldest first.
 */
public abstract class GetMessagesNetworkRequest extends BaseRequest<GetMessagesNetworkRequest.GetMessagesResponse> {

    public GetMessagesNetworkRequest(BaseActivity activity, String boardType, String threadId) {
        setActivity(activity);
        get(String.format("/customer/%s/%s/messages", boardType, threadId));
    }

    @Override
    public GetMessagesResponse parseResponse(JsonReader reader) throws IOException {
        // messages starts as an empty list, so a reply without a "messages" field yields an empty
        // board; all other fields are skipped.
        GetMessagesResponse response = new GetMessagesResponse();
        reader.beginObject();
        while (reader.hasNext()) {
            if ("messages".equals(reader.nextName())) {
                response.messages = Message.parseList(reader);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return response;
    }

    /**
     * Holder for the parsed list; getMessages returns that same list object, not a copy.
     */
    public static class GetMessagesResponse {
        public List<Message> messages = new LinkedList<>();

        public List<Message> getMessages() {
            return messages;
        }
    }
}
