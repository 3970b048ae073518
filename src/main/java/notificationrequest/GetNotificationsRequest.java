/*
 * Requests the notification inbox on construction. It pulls the list out of the reply object's
 * notifications array and ignores every other key.
 */
package notificationrequest;

import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.notifications.NotificationPayload;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * GET customer/notifications: the customer's notification inbox, newest first, from the reply's
 * "notifications" array.
 */
public abstract class GetNotificationsRequest extends BaseRequest<List> {

    public GetNotificationsRequest(BaseActivity activity) {
        setActivity(activity);
        get("/customer/notifications");
    }

    @Override
    public List parseResponse(JsonReader reader) throws IOException {
        // Starts out empty, so a reply without a notifications key returns an empty list rather
        // than null.
        List notifications = new LinkedList();
        reader.beginObject();
        while (reader.hasNext()) {
            // If the key appears more than once, the array read last replaces the earlier ones.
            if ("notifications".equals(reader.nextName())) {
                notifications = NotificationPayload.parseList(reader);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return notifications;
    }
}
