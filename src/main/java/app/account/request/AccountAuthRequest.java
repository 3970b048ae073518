/*
 * Sends account sign-in and sign-up calls and turns the server's JSON reply into an AuthResponse.
 * A subclass is created with an activity, and then authenticate or createAccount posts a body
 * built by Credentials.toJson. That body also pulls attribution values from the CustomerSession
 * singleton. BaseRequest later hands the reply to parseResponse, which fills an AuthResponse key
 * by key and puts the returned identities onto the customer contact. LinkAccountRequest reuses
 * AuthResponse for its own reply.
 */
package app.account.request;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.Identity;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class AccountAuthRequest extends BaseRequest<AccountAuthRequest.AuthResponse> {

    /**
     * Plain holder for the parsed reply. Each field keeps its default (null, an empty list, or
     * false) when the matching key is missing from the response.
     */
    public static class AuthResponse {
        public String accountId;
        public String atomToken;
        public List<Identity> identities = new LinkedList<>();
        public String privateKey;
        public Contact customer;
        /**
         * Starts false, and only readProviderData changes it.
         */
        public Boolean show2FA = Boolean.FALSE;

        public String getAtomToken() {
            return atomToken;
        }

        public String getAccountId() {
            return accountId;
        }

        public Contact getCustomer() {
            return customer;
        }

        public List<Identity> getIdentities() {
            return identities;
        }

        public String getPrivateKey() {
            return privateKey;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public void setAtomToken(String atomToken) {
            this.atomToken = atomToken;
        }

        public void setCustomer(Contact contact) {
            this.customer = contact;
        }

        public void setIdentities(List<Identity> list) {
            this.identities = list;
        }

        public void setPrivateKey(String privateKey) {
            this.privateKey = privateKey;
        }

        public Boolean getShow2FA() {
            return this.show2FA;
        }

        // Any "show2FA" entry in the provider data turns two-factor prompting on
        public void readProviderData(JsonReader jsonReader) {
            try {
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    if (nextName.equals("show2FA")) {
                        this.show2FA = Boolean.TRUE;
                    }
                    // Every value is skipped, including the show2FA one, so its content is never
                    // read. Skipping is also what moves the reader on to the next name.
                    jsonReader.skipValue();
                }
                jsonReader.endObject();
            } catch (Exception unused) {
                // A malformed providerData object resets the flag to false, even if a show2FA name
                // was seen before the failure.
                this.show2FA = Boolean.FALSE;
            }
        }
    }

    public AccountAuthRequest(BaseActivity baseActivity) {
        setActivity(baseActivity);
    }

    /**
     * Posts the credentials to the authenticate path. If building the body throws, no request is
     * made.
     */
    public void authenticate(Credentials credentials) {

        try {
            post("/customer/account/authenticate", credentials.toJson());
        } catch (IOException unused) {
        }
    }

    /**
     * Sends the same body as authenticate, but to the account creation path.
     */
    public void createAccount(Credentials credentials) {
        try {
            post("/customer/account", credentials.toJson());
        } catch (IOException unused) {
        }
    }

    /**
     * Request body for both calls. The first constructor fills only identityValue and the second
     * fills only identities, so toJson sends either a single value or a list.
     */
    public static class Credentials {
        public String firstName;
        public String lastName;
        public String identityValue;
        public String password;
        public List<Identity> identities;

        public Credentials(String identityValue, String password) {
            this.identityValue = identityValue;
            this.password = password;
        }

        /**
         * The varargs array is wrapped by Arrays.asList, so the list has a fixed size and is
         * backed by the array passed in.
         */
        public Credentials(String password, Identity... identityArr) {
            this.identities = Arrays.asList(identityArr);
            this.password = password;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String toJson() throws IOException {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();
            // identityValue is always present in the body. It is written as an empty string when
            // null, as happens with the identities constructor.
            if (this.identityValue != null) {
                jsonWriter.name("identityValue").value(this.identityValue);
            } else {
                jsonWriter.name("identityValue").value("");
            }
            List<Identity> list = this.identities;
            // The identities array is left out entirely when the list is null or empty.
            if (!(list == null || list.isEmpty())) {
                jsonWriter.name("identities");
                jsonWriter.beginArray();
                for (Identity next : this.identities) {
                    jsonWriter.beginObject();
                    jsonWriter.name("identityType").value(next.getIdentityType());
                    jsonWriter.name("identityValue").value(next.getIdentityValue());
                    jsonWriter.endObject();
                }
                jsonWriter.endArray();
            }
            jsonWriter.name("password").value(this.password);
            // Names go out only as a pair; if either one is null, both are omitted.
            if (!(this.firstName == null || this.lastName == null)) {
                jsonWriter.name("firstName").value(this.firstName);
                jsonWriter.name("lastName").value(this.lastName);
            }
            // attributionMap appears only when the session holds a promo reference or a deep link,
            // and it then carries just the ones that are non-null.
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
            jsonWriter.endObject();
            return stringWriter.toString();
        }
    }

    /**
     * Reads one JSON object. Unknown keys are skipped, so extra server fields don't break parsing.
     */
    @Override
    public AuthResponse parseResponse(JsonReader jsonReader) throws IOException {
        AuthResponse authResponse = new AuthResponse();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            // 65535 marks an unmatched name and leads to the default branch below. Each known name
            // maps to a case number from 0 to 5.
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
                case "providerData":
                    c = 5;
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
                case 5:
                    // providerData is handed to readProviderData, which consumes the whole nested
                    // object.
                    authResponse.readProviderData(jsonReader);
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // After the loop, the top-level identities are also set on the customer contact before the
        // response is returned.
        authResponse.getCustomer().setIdentities(authResponse.getIdentities());
        return authResponse;
    }
}
