/*
 * Holds the parameters of an event search and renders them as a single JSON object string through
 * Android's JsonWriter. toJson writes keys in a fixed order, leaves out empty category and
 * collection lists and a null date window, and returns null after reporting any exception to
 * Crashlytics.
 */
package app.search

import android.util.JsonWriter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.StringWriter

class EventSearchRequest (
    val browseLat: Double,
    val browseLon: Double,
    val categoriesSelected: List<String>,
    val collectionsSelected: List<String>,
    val dateWindow: String?,
    val eventListPosition: Int,
    val iconSize: String,
    val miles: Double,
    val sortBy: String,
    val totalVisibleItems: Int
    ) {
    /**
     * With both lists empty and dateWindow null, only the seven scalar keys appear in the output.
     */
    fun toJson(): String? {
        try {
            val stringWriter = StringWriter()
            val jsonWriter = JsonWriter(stringWriter)
            jsonWriter.apply {
                beginObject()

                name("browseLat")
                // In its default non-lenient mode, JsonWriter rejects NaN or infinite doubles,
                // which ends in the catch below and a null result.
                value(browseLat)

                name("browseLon")
                value(browseLon)

                // An empty list leaves out the key entirely instead of writing an empty array.
                if (categoriesSelected.isNotEmpty()) {
                    name("categoriesSelected")
                    beginArray()
                    for (category in categoriesSelected) {
                        value(category)
                    }
                    endArray()
                }

                if (collectionsSelected.isNotEmpty()) {
                    name("collectionsSelected")
                    beginArray()
                    for (collection in collectionsSelected) {
                        value(collection)
                    }
                    endArray()
                }

                dateWindow?.let {
                    name("dateWindow")
                    value(it)
                }
                
                name("eventListPosition")
                value(eventListPosition)

                name("iconSize")
                value(iconSize)

                name("miles")
                value(miles)

                name("sortBy")
                value(sortBy)

                name("totalVisibleItems")
                value(totalVisibleItems)

                endObject()
            }
            // Once endObject has finished the top-level object, the buffer holds the complete JSON
            // text.
            return stringWriter.toString()
        } catch (e: Exception) {
            // The exception is recorded rather than rethrown, so callers see only the null return.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }
}
