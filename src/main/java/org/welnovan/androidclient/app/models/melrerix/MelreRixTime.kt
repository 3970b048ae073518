/*
 * Holds an event time as date and localDate strings plus an optional timezone, read from a JSON
 * object by parse or from a Parcel. writeToParcel writes the fields in the same order the parcel
 * constructor reads them, and only timezone may stay null.
 */
package org.welnovan.androidclient.app.models.melrerix

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

class MelreRixTime() : Parcelable {
    var date: String = ""
    var localDate: String = ""
    var timezone: String? = null

    constructor(parcel: Parcel) : this() {
        date = parcel.readString() ?: ""
        localDate = parcel.readString() ?: ""
        // timezone keeps a null read, since writeString accepts null and readString returns it, so
        // an absent zone survives a round trip.
        timezone = parcel.readString()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeString(localDate)
        parcel.writeString(timezone)
    }

    companion object parser {
        fun parse(reader: JsonReader): MelreRixTime {
            val time = MelreRixTime()

            reader.beginObject()

            // A key missing from the JSON leaves its default: empty for the two dates, null for
            // timezone.
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "date" -> time.date = reader.nextString()
                    "localDate" -> time.localDate = reader.nextString()
                    "timezone" -> time.timezone = reader.nextString()
                    else -> reader.skipValue()
                }
            }

            reader.endObject()

            return time
        }


        @JvmField
        val CREATOR = object : Parcelable.Creator<MelreRixTime> {
            override fun createFromParcel(parcel: Parcel): MelreRixTime {
                return MelreRixTime(parcel)
            }

            override fun newArray(size: Int): Array<MelreRixTime?> {
                return arrayOfNulls(size)
            }
        }
    }
}
