/*
 * Builds a request whose body is a JSON object holding the venue id, sent through the inherited
 * put to the favorite-venues path; parseResponse reads nothing and yields null.
 */
package venues;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class AddFavoriteVenueRequest extends BaseRequest<Void> {

    public AddFavoriteVenueRequest(String venueId) {
        try {
            StringWriter stringWriter = new StringWriter();
            // JsonWriter writes into the StringWriter, so the body text is only complete after
            // endObject.
            JsonWriter jsonWriter = new JsonWriter(stringWriter);

            jsonWriter.beginObject();
            jsonWriter.name("venueId").value(venueId);
            jsonWriter.endObject();

            put("/customer/preferences/favorites/venues", stringWriter.toString());
        } catch (IOException e) {

        }
    }

    @Override
    public Void parseResponse(JsonReader reader) {
        return null;
    }
}
