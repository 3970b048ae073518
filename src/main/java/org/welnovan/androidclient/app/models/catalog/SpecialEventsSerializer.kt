/*
 * Sends a fixed list of supported special-event codes in two forms: as a query parameter on a URI
 * under construction, or as an array inside a JSON object the caller is writing.
 */
package org.welnovan.androidclient.app.models.catalog

import android.net.Uri
import android.util.JsonWriter

class SpecialEventsSerializer {
    companion object {
        private val supportedEvents = listOf("EVENT-PRIMEX", "EVENT-DIFF", "EVENT-WALMART", "EVENT-NETFLIX")

        @JvmStatic
        fun appendToUri(builder: Uri.Builder) {
            // The codes are joined with commas, so four codes become one value of the form
            // A,B,C,D.
            if (supportedEvents.isNotEmpty()) builder.appendQueryParameter("supportedSpecialEvents", supportedEvents.joinToString(","))
        }

        @JvmStatic
        fun writeToJson(jsonWriter: JsonWriter) {
            // Writes a name and then an array, so the writer must already be inside an open
            // object.
            if (supportedEvents.isNotEmpty()) {
                jsonWriter.name("supportedSpecialEvents")
                jsonWriter.beginArray()
                supportedEvents.forEach { jsonWriter.value(it)}
                jsonWriter.endArray()
            }
        }
    }
}
