/*
 * Holds a latitude and longitude pair, read from a JSON object with the keys lat and lon, or from
 * a Parcel.
 */
package org.welnovan.androidclient.app.models.melrerix

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

class AtomLocation : Parcelable {
    /**
     * Both coordinates default to 0.0, so a missing key cannot be told apart from a real zero
     * coordinate.
     */
    var latitude: Double = 0.0
    var longitude: Double = 0.0

    constructor()

    constructor(parcel: Parcel) : this() {
        // Latitude is read before longitude, the same order in which writeToParcel writes them.
        latitude = parcel.readDouble()
        longitude = parcel.readDouble()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AtomLocation> = object : Parcelable.Creator<AtomLocation> {
            override fun createFromParcel(parcel: Parcel): AtomLocation = AtomLocation(parcel)
            override fun newArray(size: Int): Array<AtomLocation?> = arrayOfNulls(size)
        }

        fun parse(reader: JsonReader): AtomLocation {
            val location = AtomLocation()

            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "lat" -> location.latitude = reader.nextDouble()
                    "lon" -> location.longitude = reader.nextDouble()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return location
        }
    }
}
