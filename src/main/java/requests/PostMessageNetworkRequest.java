package requests;

import android.util.JsonReader;

import java.io.IOException;

import messages.Message;
import org.json.JSONObject;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * POST customer/{boardType}/{threadId}/messages with {"text": ...}: posts to an event's or a poll's
 * message board. The reply is the stored message.
 */
public abstract class PostMessageNetworkRequest extends BaseRequest<Message> {

    public PostMessageNetworkRequest(BaseActivity activity, String boardType, String threadId, String text) {
        setActivity(activity);
        post(String.format("/customer/%s/%s/messages", boardType, threadId), "{\"text\":" + JSONObject.quote(text) + "}");
    }

    @Override
    public Message parseResponse(JsonReader reader) throws IOException {
        return Message.parse(reader);
    }
}
