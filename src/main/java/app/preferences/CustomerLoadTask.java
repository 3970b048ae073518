/*
 * Builds the customer path and adds lat and lon query parameters only when both coordinates are
 * set. It parses the reply with CustomerResponse. On success it copies the reply's identities onto
 * the contact held by the CustomerSession singleton. setLocation has to be called before execute
 * for the coordinates to go out.
 */
package app.preferences;

import android.net.Uri;
import android.util.JsonReader;

import java.io.IOException;

import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.customer.CustomerResponse;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * Loads the signed-in customer (GET customer, with the device location when one is set) and
 * copies the reply's identities and names onto the session's contact. Subclasses call
 * super.onSuccess before reading the session.
 */
public class CustomerLoadTask extends BaseRequest<CustomerResponse> {
    public String latitude;
    public String longitude;

    public void setLocation(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void execute() {
        Uri.Builder builder = new Uri.Builder().appendEncodedPath("customer");
        // Both coordinates are needed: with only one of them set, the request goes out with no
        // location.
        if (latitude != null && longitude != null) {
            builder.appendQueryParameter("lat", latitude);
            builder.appendQueryParameter("lon", longitude);
        }
        get(builder.build().toString());
    }

    @Override
    public CustomerResponse parseResponse(JsonReader reader) throws IOException {
        return CustomerResponse.parse(reader);
    }

    @Override
    public void onSuccess(CustomerResponse response) {
        Contact contact = response.getCustomerContact();
        CustomerSession session = CustomerSession.getInstance();
        // With no contact in the session, the whole reply is dropped and nothing from it is
        // stored.
        if (session.getCustomerContact() == null) {
            return;
        }
        session.getCustomerContact().setIdentities(contact.getIdentities());
        // The name is changed only when the reply carries both parts. A first name with a null
        // last name leaves the stored name as it was.
        if (contact.getFirstName() != null && contact.getLastName() != null) {
            session.updateName(contact.getFirstName(), contact.getLastName());
        }
    }
}
