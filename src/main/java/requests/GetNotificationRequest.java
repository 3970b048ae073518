package requests;

import android.util.JsonReader;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * GET customer/notifications/{id}: fetches a pushed notification, which the server then counts as
 * delivered. The reply body is ignored.
 */
public abstract class GetNotificationRequest extends BaseRequest<Void> {

    public GetNotificationRequest(BaseActivity activity, String notificationId) {
        setActivity(activity);
        get(String.format("/customer/notifications/%s", notificationId));
    }

    @Override
    public Void parseResponse(JsonReader reader) {
        return null;
    }
}
