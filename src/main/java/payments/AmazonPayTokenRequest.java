/*
 * Fetches the token that starts an Amazon Pay link: the constructor sets the activity and the GET
 * path, and parseResponse reads the token out of the reply object.
 */
package payments;

import android.util.JsonReader;

import java.io.IOException;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * GET customer/wallet/amazon-pay/token: the token that starts linking an Amazon Pay account to the
 * wallet ({"token"}).
 */
public abstract class AmazonPayTokenRequest extends BaseRequest<String> {

    public AmazonPayTokenRequest(BaseActivity activity) {
        setActivity(activity);
        get("/customer/wallet/amazon-pay/token");
    }

    @Override
    public String parseResponse(JsonReader reader) throws IOException {
        // Stays null when the reply has no "token" field; other fields are skipped, and a repeated
        // "token" keeps the last value.
        String token = null;
        reader.beginObject();
        while (reader.hasNext()) {
            if ("token".equals(reader.nextName())) {
                token = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return token;
    }
}
