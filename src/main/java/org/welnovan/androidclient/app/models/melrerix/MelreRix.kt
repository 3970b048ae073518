/*
 * Models an event with its timing, tickets, venue, ranking data and moderation flags, built from
 * JSON and carried between components as a Parcelable. parse walks one JSON object, hands nested
 * values to MelreRixTime, MelreRixSource and AtomTicketPrice, and turns the start and end times
 * into Dates through parseEventDate. The Parcel constructor and writeToParcel must keep the same
 * field order, since values are read back by position alone.
 */
package org.welnovan.androidclient.app.models.melrerix

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.util.Date
import org.welnovan.androidclient.app.viewhelpers.DateHelper

class MelreRix() : Parcelable {

    var eventId = ""
    var name = ""
    var description: String? = null
    var logoUrl: String? = null
    /**
     * Defaults to construction time and keeps it when the JSON start time yields no date.
     */
    var startDate = Date()
    var startTime: MelreRixTime? = null
    var endDate: Date? = null
    var endTime: MelreRixTime? = null
    var tickets: List<AtomTicketPrice> = emptyList()
    var classifications: List<String> = emptyList()
    var organizerId: String? = null
    var venueId = ""
    var score = 0.0
    var rank = 0
    var sortOrder = 0
    var seriesId: String? = null
    var source: MelreRixSource = MelreRixSource()
    var distance: BigDecimal = BigDecimal.ZERO

    var isPromoted = false
    var isFeatured = false
    var isBlacklisted = false
    var isVerified = false
    var blackListReason: String? = ""

    var categoryIds: List<String> = emptyList()
    var venue: MelreRixVenue? = null
    var subCategoryIds: List<String> = emptyList()

    constructor(parcel: Parcel) : this() {
        eventId = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        description = parcel.readString()
        logoUrl = parcel.readString()
        startDate = Date(parcel.readLong())
        startTime = parcel.readParcelable(MelreRixTime::class.java.classLoader)
        endTime = parcel.readParcelable(MelreRixTime::class.java.classLoader)

        // writeToParcel stores -1 for a null endDate, so only a value above -1 is treated as epoch
        // milliseconds.
        val endDateValue = parcel.readLong()
        endDate = if (endDateValue > -1) Date(endDateValue) else null

        // A null list read from the Parcel becomes an empty list, keeping these fields non-null.
        tickets = parcel.createTypedArrayList(AtomTicketPrice.CREATOR) ?: emptyList()
        classifications = parcel.createStringArrayList() ?: emptyList()
        organizerId = parcel.readString()
        venueId = parcel.readString() ?: ""
        score = parcel.readDouble()
        rank = parcel.readInt()
        sortOrder = parcel.readInt()
        seriesId = parcel.readString()
        // A missing source is replaced by a fresh MelreRixSource so the field stays non-null.
        source = parcel.readParcelable<MelreRixSource>(MelreRixSource::class.java.classLoader) ?: MelreRixSource()
        distance = BigDecimal(parcel.readString())
        // Booleans travel as single bytes, 1 for true and 0 for false, in the order isPromoted,
        // isFeatured, isBlacklisted, isVerified.
        isPromoted = parcel.readByte() != 0.toByte()
        isFeatured = parcel.readByte() != 0.toByte()
        isBlacklisted = parcel.readByte() != 0.toByte()
        isVerified = parcel.readByte() != 0.toByte()
        blackListReason = parcel.readString()
        categoryIds = parcel.createStringArrayList() ?: emptyList()
        venue = parcel.readParcelable<MelreRixVenue>(MelreRixVenue::class.java.classLoader)
        subCategoryIds = parcel.createStringArrayList() ?: emptyList()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(eventId)
        writeString(name)
        writeString(description)
        writeString(logoUrl)
        writeLong(startDate.time)
        writeParcelable(startTime, flags)
        writeParcelable(endTime, flags)
        writeLong(endDate?.time ?: -1)
        writeTypedList(tickets)
        writeStringList(classifications)
        writeString(organizerId)
        writeString(venueId)
        writeDouble(score)
        writeInt(rank)
        writeInt(sortOrder)
        writeString(seriesId)
        writeParcelable(source, flags)
        // Written as its decimal string so the truncated value and its scale come back unchanged.
        writeString(distance.toString())
        writeByte(if (isPromoted) 1 else 0)
        writeByte(if (isFeatured) 1 else 0)
        writeByte(if (isBlacklisted) 1 else 0)
        writeByte(if (isVerified) 1 else 0)
        writeString(blackListReason)
        writeStringList(categoryIds)
        writeParcelable(venue, flags)
        writeStringList(subCategoryIds)
    }

    override fun describeContents() = 0

    companion object Parser {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MelreRix> {

            override fun createFromParcel(parcel: Parcel) = MelreRix(parcel)

            override fun newArray(size: Int): Array<MelreRix?> = arrayOfNulls(size)
        }

        /**
         * Prefers time.localDate when it is non-blank and falls back to time.date only when
         * localDate is null or blank. A null time, or both fields blank, returns null. The elvis
         * branch runs only in those cases because the first let yields Unit rather than null.
         */
        fun parseEventDate(time: MelreRixTime?): Date? {

            var date: Date? = null

            time?.localDate?.takeIf { it.isNotBlank() }?.let {
                date = DateHelper.parseDate(time.localDate)
            } ?: time?.date?.takeIf { it.isNotBlank() }?.let {
                date = DateHelper.parseDate(time.date)
            }
            return date
        }

        /**
         * Consumes one JSON object and leaves the reader past its closing brace. The key id fills
         * eventId, and unknown keys are skipped. venue and subCategoryIds are never set here, so
         * they keep their defaults.
         */
        fun parse(reader: JsonReader): MelreRix {

            val event = MelreRix()

            reader.beginObject()
            while (reader.hasNext()) {

                // Each key reads exactly one value. distance is truncated toward zero to two
                // significant digits: 12.789 becomes 12, 3.456 becomes 3.4 and 123.4 becomes
                // 1.2E+2.
                when (reader.nextName()) {

                    "isPromoted" -> event.isPromoted = reader.nextBoolean()
                    "description" -> event.description = reader.nextString()
                    "tickets" -> event.tickets = AtomTicketPrice.parseList(reader)
                    "isFeatured" -> event.isFeatured = reader.nextBoolean()
                    "classifications" -> event.classifications = parseStringList(reader)
                    "source" -> event.source = MelreRixSource.parse(reader)
                    "blackListReason" -> event.blackListReason = reader.nextString()
                    "organizerId" -> event.organizerId = reader.nextString()
                    "isBlacklisted" -> event.isBlacklisted = reader.nextBoolean()
                    "sortOrder" -> event.sortOrder = reader.nextInt()
                    "id" -> event.eventId = reader.nextString()
                    "end" -> {
                        event.endTime = MelreRixTime.parse(reader)
                        // endDate follows the parsed time, so it becomes null when neither date
                        // string is usable.
                        event.endDate = parseEventDate(event.endTime)
                    }
                    "name" -> event.name = reader.nextString()
                    "rank" -> event.rank = reader.nextInt()
                    "score" -> event.score = reader.nextDouble()
                    "start" -> {
                        event.startTime = MelreRixTime.parse(reader)
                        // Unlike the end date, a start time without a usable date leaves startDate
                        // at its prior value.
                        parseEventDate(event.startTime)?.let {
                            event.startDate = it
                        }
                    }
                    "distance" -> event.distance = BigDecimal(reader.nextDouble(), MathContext(2, RoundingMode.DOWN))
                    "logoUrl" -> event.logoUrl = reader.nextString()
                    "venueId" -> event.venueId = reader.nextString()
                    "seriesId" -> event.seriesId = reader.nextString()
                    "isVerified" -> event.isVerified = reader.nextBoolean()
                    "categoryIds" -> event.categoryIds = parseStringList(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return event
        }

        /**
         * Returns events in the order the JSON array lists them.
         */
        fun parseList(reader: JsonReader): List<MelreRix> {

            val events = mutableListOf<MelreRix>()

            reader.beginArray()
            while (reader.hasNext()) {
                events.add(parse(reader))
            }
            reader.endArray()

            return events
        }

        /**
         * Keys each parsed event by its eventId. When two events share an id, the later one
         * replaces the earlier. Events without an id all fall under the default eventId, so only
         * the last of them remains.
         */
        fun parseMap(reader: JsonReader): Map<String, MelreRix> {

            val events = hashMapOf<String, MelreRix>()

            reader.beginArray()
            while (reader.hasNext()) {
                parse(reader).apply {
                    events[eventId] = this
                }
            }
            reader.endArray()

            return events
        }

        /**
         * Reads a JSON array of strings into a list in array order. JsonReader.nextString also
         * accepts numeric elements and returns them as strings.
         */
        fun parseStringList(reader: JsonReader): List<String> {

            val list = mutableListOf<String>()

            reader.beginArray()

            while (reader.hasNext()) {
                list.add(reader.nextString())
            }

            reader.endArray()

            return list
        }
    }
}
