/*
 * Requests the list of days that have showtimes for the given productions and venues. The URL is
 * built once, in init: the fixed path, any ids given, a window from today to 365 days ahead, and
 * the parameters from SpecialEventsSerializer. The request is then issued with get. The response's
 * dates array is turned into day offsets from today, which are de-duplicated and sorted.
 */
package org.welnovan.androidclient.app.request

import android.net.Uri
import android.util.JsonReader
import java.util.ArrayList
import java.util.LinkedList
import org.welnovan.androidclient.app.models.catalog.SpecialEventsSerializer
import org.welnovan.androidclient.app.viewhelpers.DateHelper

abstract class ShowtimeDatesRequest(
    var productionIds: String?,
    var venueIds: String?
) : BaseRequest<List<Int>>() {
    val datesPath = "discovery/productions/showtimes/dates"

    val uriBuilder: Uri.Builder = Uri.Builder()

    /**
     * Runs after datesPath and uriBuilder are initialised because they are declared above it;
     * moving this block above them would leave uriBuilder null.
     */
    init {
        uriBuilder.appendEncodedPath(datesPath)

        productionIds?.let {
            uriBuilder.appendQueryParameter("productionIds", it)
        }

        venueIds?.let {
            uriBuilder.appendQueryParameter("venueIds", it)
        }

        // Offsets 0 and 365 give a query window from today through one year ahead.
        uriBuilder.appendQueryParameter("localDateStart", DateHelper.formatSessionDateLocal(0))
        uriBuilder.appendQueryParameter("localDateEnd", DateHelper.formatNextSessionDateLocal(365))

        // This runs before build() so that anything it adds is part of the requested URL.
        SpecialEventsSerializer.appendToUri(uriBuilder)

        get(uriBuilder.build().toString())
    }


    /**
     * Takes only the "dates" key; if it is missing, the result is an empty list. Example: offsets
     * [3, 1, 3] become [1, 3].
     */
    override fun parseResponse(reader: JsonReader): List<Int> {
        var ret: List<Int> = LinkedList<Int>()
        var name: String?

        reader.beginObject()
        while (reader.hasNext()) {
            name = reader.nextName()

            if ("dates" == name) {
                ret = parseDates(reader)
            } else {
                reader.skipValue()
            }
        }
        reader.endObject()

        return ret.distinct().sorted()
    }

    /**
     * Turns one {"localDate": ...} object into a day count from today. If the key is absent, the
     * result is 0, which looks the same as today.
     */
    fun parseLocalDate(reader: JsonReader): Int {
        var name: String?
        var ret = 0

        reader.beginObject()
        while (reader.hasNext()) {
            name = reader.nextName()

            if ("localDate" == name) {
                val date = DateHelper.parseIsoDate(reader.nextString())
                ret = DateHelper.daysFromToday(date)
            } else {
                reader.skipValue()
            }
        }
        reader.endObject()

        return ret
    }

    /**
     * Maps each element of the dates array through parseLocalDate, keeping order and duplicates;
     * parseResponse removes those later.
     */
    fun parseDates(reader: JsonReader): List<Int> {
        val ret = ArrayList<Int>()

        reader.beginArray()
        while (reader.hasNext()) {
            val date = parseLocalDate(reader)
            ret.add(date)
        }
        reader.endArray()

        return ret
    }
}
