/*
 * Models a venue postal address with a nested AtomLocation, built from JSON or from a Parcel. When
 * the server sends no usable display string, parse composes one from address1, address2, city,
 * state and zipCode after reading the parts and before closing the object. The Parcel constructor
 * and writeToParcel keep the same field order, with the location parcelled last.
 */
package org.welnovan.androidclient.app.models.melrerix

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

class MelreRixVenueAddress : Parcelable {
    var address1: String? = null
    var address2: String? = null
    var city: String? = null
    var state: String? = null
    var zipCode: String? = null
    var country: String? = null
    var localizedAddressDisplay: String? = null
    /**
     * Never null: it defaults to a location of 0.0, 0.0, and the Parcel constructor falls back to
     * such a location too.
     */
    var location: AtomLocation = AtomLocation()

    constructor()

    @Suppress("DEPRECATION")
    constructor(parcel: Parcel) : this() {
        address1 = parcel.readString()
        address2 = parcel.readString()
        city = parcel.readString()
        state = parcel.readString()
        zipCode = parcel.readString()
        country = parcel.readString()
        localizedAddressDisplay = parcel.readString()
        // readParcelable needs the class loader of AtomLocation to rebuild the nested object.
        location = parcel.readParcelable(AtomLocation::class.java.classLoader) ?: AtomLocation()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(address1)
        dest.writeString(address2)
        dest.writeString(city)
        dest.writeString(state)
        dest.writeString(zipCode)
        dest.writeString(country)
        dest.writeString(localizedAddressDisplay)
        dest.writeParcelable(location, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MelreRixVenueAddress> = object : Parcelable.Creator<MelreRixVenueAddress> {
            override fun createFromParcel(parcel: Parcel): MelreRixVenueAddress = MelreRixVenueAddress(parcel)
            override fun newArray(size: Int): Array<MelreRixVenueAddress?> = arrayOfNulls(size)
        }

        fun parse(reader: JsonReader): MelreRixVenueAddress {
            val address = MelreRixVenueAddress()

            reader.beginObject()
            while (reader.hasNext()) {
                // Keys may arrive in any order. The location key is handed to AtomLocation.parse,
                // which consumes its nested object.
                when (reader.nextName()) {
                    "address1" -> address.address1 = reader.nextString()
                    "address2" -> address.address2 = reader.nextString()
                    "zipCode" -> address.zipCode = reader.nextString()
                    "city" -> address.city = reader.nextString()
                    "state" -> address.state = reader.nextString()
                    "country" -> address.country = reader.nextString()
                    "location" -> address.location = AtomLocation.parse(reader)
                    "localizedAddressDisplay" -> address.localizedAddressDisplay = reader.nextString()
                    else -> reader.skipValue()
                }
            }

            // Build a display address from the parts when none was provided
            if (address.localizedAddressDisplay.isNullOrBlank()) {
                // address2 is joined with a space and the other parts with a comma and space, and
                // null parts are skipped: 1 Main St, null, Springfield, IL, null gives "1 Main St,
                // Springfield, IL". A blank but non-null part is still appended.
                address.localizedAddressDisplay = (address.address1 ?: "") +
                        (address.address2?.let { " $it" } ?: "") +
                        (address.city?.let { ", $it" } ?: "") +
                        (address.state?.let { ", $it" } ?: "") +
                        (address.zipCode?.let { ", $it" } ?: "")
            }

            // The display string is built after the member loop, so this endObject still closes
            // the address object.
            reader.endObject()
            return address
        }
    }
}
