package venues;

import android.util.JsonReader;

import org.json.JSONObject;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * PUT customer/preferences/requested/venues with {"venueId": ...}: asks to be told when a venue
 * that does not sell through the app yet starts to. The reply body is ignored.
 */
public abstract class VenueRequestTask extends BaseRequest<Void> {

    public VenueRequestTask(String venueId) {
        put("/customer/preferences/requested/venues", "{\"venueId\":" + JSONObject.quote(venueId) + "}");
    }

    @Override
    public Void parseResponse(JsonReader reader) {
        return null;
    }
}
