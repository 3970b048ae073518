/*
 * Models one ticket price range with a type, a currency and integer min and max values. It is
 * parsed from JSON one object at a time or as an array through parseList, and it is parcelable.
 * The string fields are non-null and default to empty.
 */
package org.welnovan.androidclient.app.models.melrerix

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

class AtomTicketPrice : Parcelable {
    var ticketType: String = ""
    var currency: String = ""
    var min: Int = 0
    var max: Int = 0

    constructor()

    constructor(parcel: Parcel) : this() {
        // readString yields null when null was written; the elvis keeps the non-null contract by
        // falling back to an empty string.
        ticketType = parcel.readString() ?: ""
        currency = parcel.readString() ?: ""
        min = parcel.readInt()
        max = parcel.readInt()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ticketType)
        dest.writeString(currency)
        dest.writeInt(min)
        dest.writeInt(max)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AtomTicketPrice> = object : Parcelable.Creator<AtomTicketPrice> {
            override fun createFromParcel(parcel: Parcel): AtomTicketPrice = AtomTicketPrice(parcel)
            override fun newArray(size: Int): Array<AtomTicketPrice?> = arrayOfNulls(size)
        }

        fun parse(reader: JsonReader): AtomTicketPrice {
            val price = AtomTicketPrice()

            reader.beginObject()
            while (reader.hasNext()) {
                // nextInt throws NumberFormatException when min or max is a fraction such as 12.5
                // that an Int cannot hold exactly.
                when (reader.nextName()) {
                    "ticketType" -> price.ticketType = reader.nextString()
                    "currency" -> price.currency = reader.nextString()
                    "min" -> price.min = reader.nextInt()
                    "max" -> price.max = reader.nextInt()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return price
        }

        fun parseList(reader: JsonReader): List<AtomTicketPrice> {
            val list = mutableListOf<AtomTicketPrice>()

            reader.beginArray()
            // Each element must be a price object. Elements keep their array order, and an empty
            // array gives an empty list.
            while (reader.hasNext()) {
                list.add(parse(reader))
            }
            reader.endArray()

            return list
        }
    }
}
