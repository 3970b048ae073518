/*
 * Builds a Places autocomplete query from the search term and type, sends it as soon as the object
 * is constructed, and turns the JSON reply into a list of Place objects. The constructor sets
 * addressOnly and filter before the call is enqueued. parseResponse later hands both to
 * Place.parsePlaceList, so they are in place before any reply can arrive.
 */
package org.welnovan.androidclient.app.request.places;

import android.net.Uri;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;
import org.welnovan.androidclient.app.models.places.Place;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class PlaceSuggestionsRequest extends BaseRequest<List<Place>> {

    public enum SearchType {
        ADDRESS,
        GEOCODE,
        REGIONS
    }

    public boolean addressOnly = false;
    public String filter;


    public Uri.Builder urlBuilder;

    /** Where the place searches go (autocomplete/json, details/json); a stand-in on this machine sets it. */
    public static String placesUrl = "https://maps.googleapis.com/maps/api/place/";

    public PlaceSuggestionsRequest(BaseActivity activity, String searchTerm, SearchType searchType, String filter, String sessionKey) {

        // Only ADDRESS sets addressOnly; GEOCODE and REGIONS both leave it false.
        this.addressOnly = searchType.equals(SearchType.ADDRESS);
        this.filter = filter;
        setActivity(activity);

        urlBuilder = Uri.parse(placesUrl + "autocomplete/json").buildUpon();
        String url1 = activity.getResources().getString(AppResources.string.google_places_id_part_1);
        String url2 = activity.getResources().getString(AppResources.string.google_places_id_part_2);
        String url3 = activity.getResources().getString(AppResources.string.google_places_id_part_3);
        String url4 = activity.getResources().getString(AppResources.string.google_places_id_part_4);
        // The key is the four resource strings joined in order, with no separator.
        urlBuilder.appendQueryParameter("key", url1 + url2 + url3 + url4);
        // REGIONS is sent as the literal "(regions)"; other types become their lowercase name, so
        // ADDRESS gives "address" and GEOCODE gives "geocode".
        if (searchType.equals(SearchType.REGIONS)) {
            urlBuilder.appendQueryParameter("types", "(regions)");
        } else {
            urlBuilder.appendQueryParameter("types", searchType.name().toLowerCase());
        }
        urlBuilder.appendQueryParameter("input", searchTerm);
        urlBuilder.appendQueryParameter("sessiontoken", sessionKey);

        // Location and radius are added only when a DeviceLocation instance exists; without one
        // the query carries no position.
        if (DeviceLocation.getInstance() != null) {
            urlBuilder.appendQueryParameter("location", DeviceLocation.getInstance().getLatitude() + "," + DeviceLocation.getInstance().getLongitude());
            urlBuilder.appendQueryParameter("radius", "25000");

        }

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(urlBuilder.build().toString()).build();
        // The request passes itself as the OkHttp callback, so the call starts from inside the
        // constructor and the reply is delivered to this object on an OkHttp background thread.
        client.newCall(request).enqueue(this);
    }

    @Override
    public List<Place> parseResponse(JsonReader reader) throws IOException {

        // If the reply has no "predictions" member, this empty list is returned. Every other
        // member is skipped, and a repeated "predictions" member replaces the earlier result.
        List<Place> places = new LinkedList<>();

        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {

                case "predictions":
                    places = Place.parsePlaceList(reader, addressOnly, filter);
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();

        return places;
    }
}
