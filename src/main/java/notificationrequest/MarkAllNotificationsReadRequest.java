package notificationrequest;

import android.util.JsonReader;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * PUT customer/notifications/read with {"payloadId": ...}. Marks every notification up to and
 * including payloadId as read. The reply body is ignored.
 */
public abstract class MarkAllNotificationsReadRequest extends BaseRequest<Void> {

    public MarkAllNotificationsReadRequest(BaseActivity activity, String payloadId) {
        setActivity(activity);
        put("/customer/notifications/read", "{\"payloadId\":" + org.json.JSONObject.quote(payloadId) + "}");
    }

    @Override
    public Void parseResponse(JsonReader reader) {
        return null;
    }
}
