package org.welnovan.androidclient.app.request.places;

import android.content.res.Resources;
import android.net.Uri;
import android.util.JsonReader;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.places.Place;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * Looks up the coordinates and postal code of a place that a suggestion names, through the Places
 * details call, in the same autocomplete session as PlaceSuggestionsRequest and with the same key.
 */
public abstract class PlaceDetailsRequest extends BaseRequest<Place> {

    public PlaceDetailsRequest(Place suggestion, String sessionKey) {
        Resources resources = CustomerSession.getInstance().getContext().getResources();
        Uri.Builder urlBuilder = Uri.parse(PlaceSuggestionsRequest.placesUrl + "details/json").buildUpon();
        urlBuilder.appendQueryParameter("key", resources.getString(AppResources.string.google_places_id_part_1)
                + resources.getString(AppResources.string.google_places_id_part_2)
                + resources.getString(AppResources.string.google_places_id_part_3)
                + resources.getString(AppResources.string.google_places_id_part_4));
        urlBuilder.appendQueryParameter("place_id", suggestion.getPlaceId());
        urlBuilder.appendQueryParameter("fields", "geometry,formatted_address");
        urlBuilder.appendQueryParameter("sessiontoken", sessionKey);

        Request request = new Request.Builder().url(urlBuilder.build().toString()).build();
        new OkHttpClient().newCall(request).enqueue(this);
    }

    /**
     * The place is read from the reply's "result"; without one it has no coordinates.
     */
    @Override
    public Place parseResponse(JsonReader reader) throws IOException {
        Place place = new Place();
        reader.beginObject();
        while (reader.hasNext()) {
            if ("result".equals(reader.nextName())) {
                Place.readPlaceDetails(reader, place);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return place;
    }
}
