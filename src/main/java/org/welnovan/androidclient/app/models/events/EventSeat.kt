/*
 * Models one seat as three optional strings, read from a JSON object or passed through a Parcel.
 * parse fills a fresh instance key by key from a JsonReader that is positioned at an object, and
 * fromJson is a static entry that forwards to it. writeToParcel and the private Parcel constructor
 * use the same field order, and CREATOR is the only outside route to that constructor.
 */
package org.welnovan.androidclient.app.models.events

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

class EventSeat() : Parcelable {
    var friendlySeatId: String? = null
    var encodedSeatId: String? = null
    var seatLabel: String? = null

    private constructor(p: Parcel) : this() {
        friendlySeatId = p.readString()
        encodedSeatId = p.readString()
        seatLabel = p.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(friendlySeatId)
        dest.writeString(encodedSeatId)
        dest.writeString(seatLabel)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventSeat> = object : Parcelable.Creator<EventSeat> {
            override fun createFromParcel(p: Parcel): EventSeat {
                return EventSeat(p)
            }

            override fun newArray(size: Int): Array<EventSeat?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun fromJson(reader: JsonReader): EventSeat {
            return parse(reader)
        }

        fun parse(reader: JsonReader): EventSeat {
            val s = EventSeat()
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "friendlySeatId" -> s.friendlySeatId = reader.nextString()
                    "encodedSeatId" -> s.encodedSeatId = reader.nextString()
                    "seatLabel" -> s.seatLabel = reader.nextString()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return s
        }
    }
}
