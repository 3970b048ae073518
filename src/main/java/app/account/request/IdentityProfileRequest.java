/*
 * Fetches an identity profile by posting an access token to the profile fetch path, then parses
 * the reply with IdentityProfile.fromJson. Each constructor sends the request itself. One takes
 * the token type from the caller and adds a providerData object; the other fixes the token type
 * and sends no provider data.
 */
package app.account.request;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.customer.IdentityProfile;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class IdentityProfileRequest extends BaseRequest<IdentityProfile> {
    /**
     * The body holds accessToken, accessTokenType and a nested providerData object with one flag
     * that is always true.
     */
    public IdentityProfileRequest(BaseActivity activity, String tokenType, String aToken) {
        setActivity(activity);
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();

            jsonWriter.name("accessToken").value(aToken);
            jsonWriter.name("accessTokenType").value(tokenType);
            jsonWriter.name("providerData");
            jsonWriter.beginObject();
            jsonWriter.name("amazonPrimeEnabled").value(true);
            jsonWriter.endObject();
            jsonWriter.endObject();

            // Any exception while writing the body skips this call, so nothing is posted.
            post("/customer/account/identities/profile/fetch", stringWriter.toString());
        } catch (Exception unused) {
        }
    }

    // This request is specifically for Walmart
    public IdentityProfileRequest(BaseActivity activity, String aToken) {
        setActivity(activity);
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();
            jsonWriter.name("accessToken").value(aToken);
            // The token type here is a fixed string, and no providerData object is sent.
            jsonWriter.name("accessTokenType").value("WalmartSSOAuthZCode");
            jsonWriter.endObject();

            post("/customer/account/identities/profile/fetch", stringWriter.toString());
        } catch (Exception unused) {
        }
    }

    @Override
    public IdentityProfile parseResponse(JsonReader jsonReader) throws IOException {
        return IdentityProfile.fromJson(jsonReader);
    }
}
