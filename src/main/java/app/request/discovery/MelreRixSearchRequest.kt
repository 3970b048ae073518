package app.request.discovery

import android.util.JsonReader
import android.util.JsonWriter
import app.search.MelreRixSearchResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.StringWriter
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.models.melrerix.MelreRix
import org.welnovan.androidclient.app.models.melrerix.MelreRixCategory
import org.welnovan.androidclient.app.models.melrerix.MelreRixDateSelection
import org.welnovan.androidclient.app.models.melrerix.MelreRixVenue
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.viewhelpers.DateHelper

internal abstract class MelreRixSearchRequest(
    activity: BaseActivity? = null
) : BaseRequest<MelreRixSearchResult>() {
    private val path = "/discovery/events/search"

    init {
        setActivity(activity)
    }

    fun applySelection(selection: MelreRixDateSelection) {
        // Only ThisWeekend counts as multi-day here. It starts in the evening of the offset day,
        // while every other selection starts at the beginning of that day.
        val multiDay = selection is MelreRixDateSelection.ThisWeekend

        val startDate =
            if (multiDay) DateHelper.formatDayEvening(selection.offset)
            else DateHelper.formatDayStart(selection.offset)

        // The ranged selections end at the end of their endOffset day. Any other selection ends at
        // the end of its own offset day, so it covers one day.
        val endDate = when (selection) {
            is MelreRixDateSelection.ThisWeekend -> DateHelper.formatEndOfDay(selection.endOffset)
            is MelreRixDateSelection.NextSevenDays -> DateHelper.formatEndOfDay(selection.endOffset)
            is MelreRixDateSelection.NextThirtyDays -> DateHelper.formatEndOfDay(selection.endOffset)
            else -> DateHelper.formatEndOfDay(selection.offset)
        }

        // SingleDay asks for at most 200 events; every wider range asks for 400.
        val numEvents = if (selection is MelreRixDateSelection.SingleDay) 200 else 400

        // If building the body or posting fails, the exception is only recorded to Crashlytics and
        // no request is sent.
        try {
            val stringWriter = StringWriter()
            val jsonWriter = JsonWriter(stringWriter)
            jsonWriter.beginObject()
            jsonWriter.name("maxDistance").value(20.0)
            jsonWriter.name("startDate").value(startDate)
            jsonWriter.name("endDate").value(endDate)
            jsonWriter.name("maxEvents").value(numEvents)
            jsonWriter.endObject()
            post(path, stringWriter.toString())
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    override fun parseResponse(reader: JsonReader): MelreRixSearchResult {
        val searchResult = MelreRixSearchResult()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "categories" -> searchResult.categories = readCategories(reader)
                "events" -> searchResult.events = MelreRix.parseList(reader)
                "venues" -> searchResult.venues = readVenues(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        // Resolve each event's venue and category names from the lookup maps.
        searchResult.events?.forEach { event ->
            event.venue = searchResult.venues?.get(event.venueId)
            // Resolution waits until the whole object is read, because "events" can come before
            // "venues" or "categories". Missing venues stay null and unmatched category ids are
            // dropped.
            event.subCategoryIds = event.categoryIds
                .mapNotNull { searchResult.categories?.get(it)?.name }
        }

        return searchResult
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
}
