/*
 * The constructor issues a GET for a Samsung pass by id, and parseResponse pulls the token string
 * out of the reply object. Other keys are skipped, so the result is null when no token key is
 * present, and a repeated key leaves the last value.
 */
package request;

import android.util.JsonReader;

import java.io.IOException;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class SamsungPassTokenRequest extends BaseRequest<String> {

    public SamsungPassTokenRequest(BaseActivity baseActivity, String passId) {
        setActivity(baseActivity);
        get(String.format("/customer/samsungpasses/%s", passId));
    }

    @Override
    public String parseResponse(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        String token = null;
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            if ("token".equals(nextName)) {
                token = jsonReader.nextString();
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        return token;
    }
}
