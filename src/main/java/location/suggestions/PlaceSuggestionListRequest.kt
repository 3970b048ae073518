/*
 * Builds a GET request for location suggestions that match a prefix, limited by a maxResults query
 * parameter, and parses every suggested place from the JSON response. The constructor sets the
 * activity first, then fills the shared builder with the path and both query parameters, and only
 * then passes the built URI to get.
 */
package location.suggestions

import android.net.Uri
import android.util.JsonReader
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.models.places.AtomPlace
import org.welnovan.androidclient.app.models.places.Place
import org.welnovan.androidclient.app.request.BaseRequest

/**
 * Suggestion endpoint that lists possible suggestions for a given query string
 */

abstract class PlaceSuggestionListRequest(
    baseActivity: BaseActivity,
    prefix: String
) : BaseRequest<List<@JvmSuppressWildcards Place>>() {

    val endpointPath = "discovery/location/suggestions"

    val uriBuilder = Uri.Builder()

    init {
        setActivity(baseActivity)
        uriBuilder.appendEncodedPath(endpointPath)
        // appendQueryParameter encodes the prefix, so spaces or ampersands in typed text stay
        // inside the parameter value.
        uriBuilder.appendQueryParameter("prefix", prefix)
        uriBuilder.appendQueryParameter("maxResults", "5")
        get(uriBuilder.build().toString())
    }

    override fun parseResponse(reader: JsonReader): List<Place>? {
        val atomLocations = arrayListOf<Place>()
        reader.beginObject()
        while (reader.hasNext()) {
            // Places under repeated atomLocations keys are merged into one list, and unknown keys
            // are skipped so that endObject can close the object.
            when (reader.nextName()) {
                "atomLocations" -> {
                    atomLocations += AtomPlace.parseList(reader)
                }

                else -> {
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // This returns an empty list rather than null when no atomLocations key appears, although
        // the signature allows null.
        return atomLocations
    }
}
