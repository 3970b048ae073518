/*
 * Issues a GET to the token validation path as soon as it is constructed and reads the reply as a
 * single boolean.
 */
package app.account.request;

import android.content.Context;
import android.util.JsonReader;

import java.io.IOException;

import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class TokenValidationRequest extends BaseRequest<Boolean> {
    public TokenValidationRequest(Context context) {
        get("/customer/account/validate-token");
    }

    @Override
    public Boolean parseResponse(JsonReader jsonReader) throws IOException {
        Boolean bool = Boolean.FALSE;
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            char c = 65535;
            if (nextName.equals("isValid")) {
                c = 0;
            }
            if (c != 0) {
                jsonReader.skipValue();
            } else {
                bool = Boolean.valueOf(jsonReader.nextBoolean());
            }
        }
        jsonReader.endObject();
        return bool;
    }
}
