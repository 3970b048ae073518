/*
 * Holds a source's name, id, url and apiName, built either from a JSON object by parse or from a
 * Parcel through CREATOR, and flattened again by writeToParcel. Parcel fields are positional, so
 * the constructor reads the four strings in exactly the order writeToParcel writes them;
 * reordering only one side would swap values between fields.
 */
package org.welnovan.androidclient.app.models.melrerix

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

class MelreRixSource() : Parcelable {
    var name: String = ""
    var id: String = ""
    var url: String = ""
    var apiName: String = ""

    /**
     * A null read from the parcel is replaced with an empty string.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString() ?: ""
        id = parcel.readString() ?: ""
        url = parcel.readString() ?: ""
        apiName = parcel.readString() ?: ""
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(id)
        parcel.writeString(url)
        parcel.writeString(apiName)
    }

    companion object parser {
        fun parse(reader: JsonReader): MelreRixSource {
            val source = MelreRixSource()

            reader.beginObject()

            // JSON key order does not matter here, unlike the parcel order; each listed key needs
            // a string or number value for nextString, and unlisted keys are skipped.
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "apiName" -> source.apiName = reader.nextString()
                    "url" -> source.url = reader.nextString()
                    "id" -> source.id = reader.nextString()
                    "name" -> source.name = reader.nextString()
                    else -> reader.skipValue()
                }
            }

            reader.endObject()

            return source
        }


        @JvmField
        val CREATOR = object : Parcelable.Creator<MelreRixSource> {
            override fun createFromParcel(parcel: Parcel): MelreRixSource {
                return MelreRixSource(parcel)
            }

            override fun newArray(size: Int): Array<MelreRixSource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
