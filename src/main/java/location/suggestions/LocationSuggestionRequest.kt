/*
 * Builds a GET request to the location suggestions path during construction, then reads the JSON
 * object response and keeps only the first suggested place.
 */
package location.suggestions

import android.net.Uri
import android.util.JsonReader
import org.welnovan.androidclient.app.models.places.AtomPlace
import org.welnovan.androidclient.app.models.places.Place
import org.welnovan.androidclient.app.request.BaseRequest

/**
 * Suggestion endpoint that resolves to the first suggested [Place], or null when there is none
 */

abstract class LocationSuggestionRequest : BaseRequest<Place?>() {

    val endpointPath = "discovery/location/suggestions"
    /**
     * This is declared after endpointPath because property initializers run in order, so the path
     * is already set when apply appends it.
     */
    val uriBuilder = Uri.Builder().apply {
        appendEncodedPath(endpointPath)
    }

    /**
     * This runs after both properties are initialized, so the built relative URI already holds the
     * path.
     */
    init {
        get(uriBuilder.build().toString())
    }

    override fun parseResponse(reader: JsonReader): Place? {
        val atomLocations = arrayListOf<Place>()
        reader.beginObject()
        while (reader.hasNext()) {
            // Places under repeated atomLocations keys are appended together, and any other key is
            // skipped so the reader moves on to the next name.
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
        // If two places were parsed, the first is returned; an empty or absent atomLocations array
        // gives null.
        return if (atomLocations.isNotEmpty()) atomLocations[0] else null
    }
}
