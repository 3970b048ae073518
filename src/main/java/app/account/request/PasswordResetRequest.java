/*
 * Completes a password reset by sending the reset code, identity value and new password in one PUT
 * made from the constructor. The reply parses to null.
 */
package app.account.request;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class PasswordResetRequest extends BaseRequest<Void> {
    public PasswordResetRequest(BaseActivity baseActivity, String resetCode, String identityValue, String password) {
        setActivity(baseActivity);
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();
            jsonWriter.name("resetCode").value(resetCode);
            jsonWriter.name("identityValue").value(identityValue);
            jsonWriter.name("password").value(password);
            jsonWriter.endObject();
            // If writing the body throws, the put is skipped and nothing goes out.
            put("/customer/account/password/reset", stringWriter.toString());
        } catch (IOException e) {
        }
    }

    @Override
    public Void parseResponse(JsonReader jsonReader) {
        return null;
    }
}
