package notificationrequest;

import android.util.JsonReader;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * PUT customer/notifications/seen with {"payloadId": ...}. Marks every notification up to and
 * including payloadId as seen, which clears the badge. The reply body is ignored.
 */
public abstract class MarkNotificationsSeenRequest extends BaseRequest<Void> {

    public MarkNotificationsSeenRequest(BaseActivity activity, String payloadId) {
        setActivity(activity);
        put("/customer/notifications/seen", "{\"payloadId\":" + org.json.JSONObject.quote(payloadId) + "}");
    }

    @Override
    public Void parseResponse(JsonReader reader) {
        return null;
    }
}
