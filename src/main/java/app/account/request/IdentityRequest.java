/*
 * Adds an identity to the account by posting the identity's own JSON from the constructor. If
 * Identity.toJson throws, nothing is sent; the reply always parses to null.
 */
package app.account.request;

import android.util.JsonReader;

import java.io.IOException;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.customer.Identity;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class IdentityRequest extends BaseRequest<Void> {
    public IdentityRequest(BaseActivity baseActivity, Identity identity) {
        setActivity(baseActivity);
        try {
            post("/customer/account/identities", identity.toJson());
        } catch (IOException e) {
        }
    }

    @Override
    public Void parseResponse(JsonReader jsonReader) {
        return null;
    }
}
