/*
 * Builds a request that deletes one favorite venue by placing its id in the path; parseResponse
 * reads nothing and yields null.
 */
package venues;

import android.util.JsonReader;

import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class RemoveFavoriteVenueRequest extends BaseRequest<Void> {

    public RemoveFavoriteVenueRequest(String venueId) {
        delete(String.format("/customer/preferences/favorites/venues/%s", venueId));
    }

    @Override
    public Void parseResponse(JsonReader reader) {
        return null;
    }

}
