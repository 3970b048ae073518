/*
 * Fetches the venues of one circuit. Construction sets the activity, builds
 * discovery/venues?circuitId=... and passes it to get, and parseResponse flattens the JSON object
 * into a venue list.
 */
package app.request.subscription

import android.net.Uri
import android.util.JsonReader
import java.io.IOException
import java.util.LinkedList
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.models.catalog.VenueDetails
import org.welnovan.androidclient.app.request.BaseRequest

abstract class CircuitVenuesRequest(baseActivity: BaseActivity, circuitId: String) :
    BaseRequest<List<VenueDetails?>>() {
    private val path = "discovery/venues"

    init {
        activity = baseActivity
    }

    val builder: Uri.Builder = Uri.Builder()

    /**
     * Has to follow the builder initializer, because Kotlin runs initializers and init blocks in
     * declaration order.
     */
    init {
        builder.appendEncodedPath(path)
        builder.appendQueryParameter("circuitId", circuitId)

        get(builder.build().toString())
    }

    @Throws(IOException::class)
    override fun parseResponse(reader: JsonReader): List<VenueDetails?>? {
        val venueList: MutableList<VenueDetails?> = LinkedList<VenueDetails?>()
        reader.beginObject()
        while (reader.hasNext()) {
            // Only venues is read and every other key is skipped, so a body without it yields an
            // empty list, and a repeated venues key appends to the list.
            when (reader.nextName()) {
                "venues" -> {
                    val venues: List<VenueDetails?> = VenueDetails.readVenueDetailsList(reader)
                    venueList.addAll(venues)
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return venueList
    }
}
