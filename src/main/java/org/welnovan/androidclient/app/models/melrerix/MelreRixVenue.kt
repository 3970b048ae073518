/*
 * Holds a venue's id, optional name and logo URL, and nested location, address and source objects,
 * read from JSON by parse or from a Parcel, and written by writeToParcel. Nested values go through
 * writeParcelable, which records their class so the constructor can rebuild them with the given
 * class loaders in the same order. parse hands the shared reader to each nested type's own parse,
 * which consumes that whole sub-object.
 */
package org.welnovan.androidclient.app.models.melrerix

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

class MelreRixVenue() : Parcelable {
    var id: String = ""
    var name: String? = null
    var logoUrl: String? = null
    var location: AtomLocation = AtomLocation()
    var address: MelreRixVenueAddress? = null
    var source: MelreRixSource = MelreRixSource()

    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        name = parcel.readString()
        logoUrl = parcel.readString()
        // location and source fall back to fresh defaults when the parcel yields null, so neither
        // is ever null; address alone may stay null.
        location = parcel.readParcelable(AtomLocation::class.java.classLoader) ?: AtomLocation()
        address = parcel.readParcelable(MelreRixVenueAddress::class.java.classLoader)
        source = parcel.readParcelable(MelreRixSource::class.java.classLoader) ?: MelreRixSource()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(logoUrl)
        parcel.writeParcelable(location, flags)
        parcel.writeParcelable(address, flags)
        parcel.writeParcelable(source, flags)
    }

    companion object parser {
        fun parse(reader: JsonReader): MelreRixVenue {
            val venue = MelreRixVenue()

            reader.beginObject()

            while (reader.hasNext()) {
                // Each nested parser must leave the reader just past its object, or the next
                // nextName call would fail.
                when (reader.nextName()) {
                    "address" -> venue.address = MelreRixVenueAddress.parse(reader)
                    "source" -> venue.source = MelreRixSource.parse(reader)
                    "id" -> venue.id = reader.nextString()
                    "name" -> venue.name = reader.nextString()
                    "logoUrl" -> venue.logoUrl = reader.nextString()
                    "location" -> venue.location = AtomLocation.parse(reader)
                    else -> reader.skipValue()
                }
            }

            reader.endObject()

            return venue
        }


        @JvmField
        val CREATOR = object : Parcelable.Creator<MelreRixVenue> {
            override fun createFromParcel(parcel: Parcel): MelreRixVenue {
                return MelreRixVenue(parcel)
            }

            override fun newArray(size: Int): Array<MelreRixVenue?> {
                return arrayOfNulls(size)
            }
        }
    }
}
