package app.request.discovery

import android.util.JsonReader
import app.search.SearchState
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.models.melrerix.MelreRix
import org.welnovan.androidclient.app.models.melrerix.MelreRixCategory
import org.welnovan.androidclient.app.models.melrerix.MelreRixVenue
import org.welnovan.androidclient.app.request.BaseRequest

internal abstract class MelreRixDetailsRequest(melreRixId: String, activity: BaseActivity? = null) : BaseRequest<SearchState>() {
    private val path = "/content/events/%s/details"

    init {
        // The activity must be set before get() so the request is tied to it from the start.
        setActivity(activity)
        get(String.format(path, melreRixId))
    }

    /**
     * Inside "data": "categories" fills filters, "venues" fills sortOptions and "events" fills
     * params. Each is replaced, not merged, if its key repeats.
     */
    private fun readData(reader: JsonReader, searchState: SearchState) {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "categories" -> searchState.filters = readCategories(reader)
                "venues" -> searchState.sortOptions = readVenues(reader)
                "events" -> {
                    searchState.params = MelreRix.parseMap(reader)
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
    }

    private fun readRelatedEvents(reader: JsonReader): Map<String?, List<String>> {
        val result = hashMapOf<String?, List<String>>()

        reader.beginArray()
        while (reader.hasNext()) {
            // If a group id repeats, the later group replaces the earlier one.
            readEventGroup(reader)?.also { groupIds ->
                result[groupIds.first] = groupIds.second
            }
        }
        reader.endArray()

        return result
    }

    // Groups without an id or without events are skipped.
    private fun readEventGroup(reader: JsonReader): Pair<String?, List<String>>? {
        var groupId = ""
        var eventIds: List<String> = mutableListOf()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "groupId" -> groupId = reader.nextString()
                "eventIds" -> eventIds = readStringList(reader).toMutableList()
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        if (!groupId.isBlank() && eventIds.isNotEmpty()) return Pair<String?, List<String>>(groupId, eventIds)
        return null
    }

    /**
     * Venues arrive as a JSON object whose keys are venue ids. Each value is parsed with the key
     * as the map key.
     */
    private fun readVenues(reader: JsonReader): Map<String, MelreRixVenue> {
        val venues = hashMapOf<String, MelreRixVenue>()

        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            venues[name] = MelreRixVenue.parser.parse(reader)
        }
        reader.endObject()

        return venues
    }

    override fun parseResponse(reader: JsonReader): SearchState {
        val searchState = SearchState()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "eventId" -> searchState.query = reader.nextString()
                "data" -> readData(reader, searchState)
                "relatedEvents" -> searchState.facets = readRelatedEvents(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        // Resolve each event's venue and category names from the lookup maps.
        searchState.params.values.forEach { value ->
            val event = value as MelreRix
            event.venue = searchState.sortOptions?.get(event.venueId) as MelreRixVenue?
            // This pass runs only after the whole object is read, because "data" may list events
            // before their venues or categories. An unknown venueId leaves venue null, and
            // category ids with no matching name are dropped.
            event.subCategoryIds = event.categoryIds
                .mapNotNull { (searchState.filters?.get(it) as MelreRixCategory?)?.name }
        }

        return searchState
    }

    /**
     * Expects a JSON array of strings only, since nextString() is called for every element.
     */
    fun readStringList(reader: JsonReader): List<String> {
        val result = mutableListOf<String>()

        reader.beginArray()
        while (reader.hasNext()) {
            result.add(reader.nextString())
        }
        reader.endArray()

        return result
    }

    private fun readCategories(reader: JsonReader): Map<String, MelreRixCategory> {
        val categories = hashMapOf<String, MelreRixCategory>()

        reader.beginObject()
        while (reader.hasNext()) {
            categories[reader.nextName()] = MelreRixCategory.parser.parse(reader)
        }
        reader.endObject()

        return categories
    }
}
