package notificationrequest;

import android.util.JsonReader;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * PUT customer/notifications/{payloadId}/opened: records that the customer opened one notification.
 * The reply body is ignored.
 */
public abstract class MarkNotificationOpenedRequest extends BaseRequest<Void> {

    public MarkNotificationOpenedRequest(BaseActivity activity, String payloadId) {
        setActivity(activity);
        put(String.format("/customer/notifications/%s/opened", payloadId), null);
    }

    @Override
    public Void parseResponse(JsonReader reader) {
        return null;
    }
}
