/*
 * Posts an identity value to one of two notification paths. The constructor only stores the value,
 * and the caller picks the notification by calling a send method afterwards. Replies parse to
 * null.
 */
package app.account.request;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class NotificationRequest extends BaseRequest<Void> {
    public String identityValue;

    public NotificationRequest(BaseActivity baseActivity, String identityValue) {
        setActivity(baseActivity);
        this.identityValue = identityValue;
    }

    @Override
    public Void parseResponse(JsonReader jsonReader) {
        return null;
    }

    public void sendVerifyAccountNotification() {
        sendNotification("/notifications/verify-account");
    }

    public void sendPasswordResetNotification() {
        sendNotification("/notifications/password-reset");
    }

    /**
     * Both send methods share this body, a single identityValue key, and differ only in path.
     * Calling one twice sends two requests.
     */
    public final void sendNotification(String path) {
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();
            jsonWriter.name("identityValue").value(this.identityValue);
            jsonWriter.endObject();
            post(path, stringWriter.toString());
        } catch (IOException e) {
        }
    }
}
