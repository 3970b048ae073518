package app.account.request;

import android.net.Uri;
import android.util.JsonReader;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * Sends a DELETE for one identity during construction.
 */
public abstract class IdentityPathRequest extends BaseRequest<Void> {
    public Uri.Builder uriBuilder;

    public IdentityPathRequest(BaseActivity baseActivity, String identityValue) {
        setActivity(baseActivity);
        this.uriBuilder = new Uri.Builder();
        this.uriBuilder.appendEncodedPath("customer/account/identities");
        // identityValue is percent-encoded as a single segment, so a slash inside it doesn't add a path
        // level.
        this.uriBuilder.appendPath(identityValue);
        delete(this.uriBuilder.build().toString());
    }

    @Override
    public Void parseResponse(JsonReader jsonReader) {
        return null;
    }
}
