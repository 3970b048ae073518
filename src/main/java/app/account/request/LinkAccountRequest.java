/*
 * Links an external account to the customer and reads back the same AuthResponse shape used for
 * sign-in. Both constructors go through sendLinkRequest, which builds one JSON body and posts it.
 * The body holds the account type, an optional token, attribution values from the CustomerSession
 * singleton, optional user details and optional provider details. parseResponse mirrors
 * AccountAuthRequest.parseResponse but has no providerData branch.
 */
package app.account.request;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.StringWriter;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.Identity;
import org.welnovan.androidclient.app.models.customer.SnapProviderData;
import org.welnovan.androidclient.app.models.customer.UserProvidedData;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class LinkAccountRequest extends BaseRequest<AccountAuthRequest.AuthResponse> {
    /**
     * Short form for links with no extra user or provider data, so both optional blocks are left
     * out of the body.
     */
    public LinkAccountRequest(BaseActivity baseActivity, String accountType, String authToken) {
        sendLinkRequest(baseActivity, accountType, authToken, null, null);
    }

    public LinkAccountRequest(BaseActivity baseActivity, String accountType, String authToken, UserProvidedData userProvidedData, SnapProviderData snapProviderData) {
        sendLinkRequest(baseActivity, accountType, authToken, userProvidedData, snapProviderData);
    }

    /**
     * Sets the activity before posting. Keys are written in a fixed order: accountType, authToken,
     * attributionMap, userProvidedData, providerData.
     */
    public final void sendLinkRequest(BaseActivity baseActivity, String accountType, String authToken, UserProvidedData userProvidedData, SnapProviderData snapProviderData) {
        setActivity(baseActivity);
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();
            jsonWriter.name("accountType").value(accountType);
            // A null token leaves authToken out instead of writing a JSON null.
            if (authToken != null) {
                jsonWriter.name("authToken").value(authToken);
            }
            // Follows the same attribution rule as Credentials.toJson: the map is sent only if a
            // promo reference or deep link exists, and it holds only the non-null ones.
            if (CustomerSession.getInstance().getPromoRef() != null || CustomerSession.getInstance().getDeepLink() != null) {
                jsonWriter.name("attributionMap");
                jsonWriter.beginObject();
                if (CustomerSession.getInstance().getPromoRef() != null) {
                    jsonWriter.name("promoRef").value(CustomerSession.getInstance().getPromoRef());
                }
                if (CustomerSession.getInstance().getDeepLink() != null) {
                    jsonWriter.name("deepLinkUrl").value(CustomerSession.getInstance().getDeepLink());
                }
                jsonWriter.endObject();
            }
            if (userProvidedData != null) {
                jsonWriter.name("userProvidedData");
                jsonWriter.beginObject();
                // The first and last name are taken from getKey and getValue of the user data.
                jsonWriter.name("firstName").value(userProvidedData.getKey());
                jsonWriter.name("lastName").value(userProvidedData.getValue());
                // The nested identities array is omitted when the list is null or empty.
                if (!(userProvidedData.getIdentities() == null || userProvidedData.getIdentities().isEmpty())) {
                    jsonWriter.name("identities");
                    jsonWriter.beginArray();
                    for (Identity next : userProvidedData.getIdentities()) {
                        jsonWriter.beginObject();
                        jsonWriter.name("identityType").value(next.getIdentityType());
                        jsonWriter.name("identityValue").value(next.getIdentityValue());
                        jsonWriter.endObject();
                    }
                    jsonWriter.endArray();
                }
                jsonWriter.endObject();
            }
            if (snapProviderData != null) {
                jsonWriter.name("providerData");
                jsonWriter.beginObject();
                // When provider data is given, its id and display name are always written. The url
                // key is filled from getProviderToken, and only when that is non-null.
                jsonWriter.name("snapExternalId").value(snapProviderData.getProviderId());
                jsonWriter.name("snapDisplayName").value(snapProviderData.getProviderName());
                if (snapProviderData.getProviderToken() != null) {
                    jsonWriter.name("snapBitmojiUrl").value(snapProviderData.getProviderToken());
                }
                jsonWriter.endObject();
            }
            jsonWriter.endObject();
            post("/customer/account/link", stringWriter.toString());
        } catch (IOException e) {
            // On an IOException while building the body, the error is reported to Crashlytics and
            // no post is made.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Keys map to setters as in AccountAuthRequest. There is no providerData case, so that key is
     * skipped and show2FA always stays false here.
     */
    @Override
    public AccountAuthRequest.AuthResponse parseResponse(JsonReader jsonReader) throws IOException {
        AccountAuthRequest.AuthResponse authResponse = new AccountAuthRequest.AuthResponse();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            // 65535 stands for any unmatched name and leads to skipValue.
            char c = 65535;
            switch (nextName) {
                case "identities":
                    c = 0;
                    break;
                case "accountId":
                    c = 1;
                    break;
                case "privateKey":
                    c = 2;
                    break;
                case "atomToken":
                    c = 3;
                    break;
                case "customer":
                    c = 4;
                    break;
            }
            switch (c) {
                case 0:
                    authResponse.setIdentities(Identity.readIdentities(jsonReader));
                    break;
                case 1:
                    authResponse.setAccountId(jsonReader.nextString());
                    break;
                case 2:
                    authResponse.setPrivateKey(jsonReader.nextString());
                    break;
                case 3:
                    authResponse.setAtomToken(jsonReader.nextString());
                    break;
                case 4:
                    authResponse.setCustomer(Contact.readContact(jsonReader));
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // The returned identities are also set on the customer contact before the response is
        // handed back.
        authResponse.getCustomer().setIdentities(authResponse.getIdentities());
        return authResponse;
    }
}
