/*
 * Confirms an account by sending a verification code with its identity value in one PUT made from
 * the constructor. The reply parses to null.
 */
package app.account.request;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class VerifyAccountRequest extends BaseRequest<Void> {
    public VerifyAccountRequest(BaseActivity baseActivity, String verificationCode, String identityValue) {
        setActivity(baseActivity);
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();
            // Both keys are always present, so null arguments are written as JSON nulls.
            jsonWriter.name("verificationCode").value(verificationCode);
            jsonWriter.name("identityValue").value(identityValue);
            jsonWriter.endObject();
            put("/customer/account/verify", stringWriter.toString());
        } catch (IOException e) {
        }
    }

    @Override
    public Void parseResponse(JsonReader jsonReader) {
        return null;
    }
}
