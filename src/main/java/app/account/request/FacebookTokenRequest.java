/*
 * Sends an identity token with a PUT to a path built from the given id. The request is made in the
 * constructor and the reply parses to null.
 */
package app.account.request;

import android.net.Uri;
import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class FacebookTokenRequest extends BaseRequest<Void> {
    /**
     * Kept on the instance after construction, holding the path the request was sent to.
     */
    public Uri.Builder uriBuilder;

    /**
     * identityToken is sent in the body and facebookId is the path id. For example, facebookId "42" gives
     * customer/account/identities/FBID/42/token.
     */
    public FacebookTokenRequest(String identityToken, String facebookId) {
        try {
            this.uriBuilder = new Uri.Builder();
            // appendEncodedPath keeps the slashes, so three segments are added at once without
            // escaping.
            this.uriBuilder.appendEncodedPath("customer/account/identities");
            this.uriBuilder.appendPath("FBID");
            // facebookId is percent-encoded as a single segment.
            this.uriBuilder.appendPath(facebookId);
            this.uriBuilder.appendPath("token");
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();
            jsonWriter.name("identityToken").value(identityToken);
            jsonWriter.endObject();
            // build().toString() yields a path with no scheme or host, and that is what put
            // receives.
            put(this.uriBuilder.build().toString(), stringWriter.toString());
        } catch (IOException e) {
        }
    }

    @Override
    public Void parseResponse(JsonReader jsonReader) {
        return null;
    }
}
