/*
 * Carries a film's display name and its zalsanexUrl, read from JSON by the companion's parse and
 * written to and read from a Parcel so it can be passed between Android components.
 */
package org.welnovan.androidclient.app.models.movie_stats

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

data class Film(
    val name: String = "",
    val zalsanexUrl: String = "",
) : Parcelable {

    /**
     * Reads name, then zalsanexUrl, mirroring writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(zalsanexUrl)
    }

    override fun describeContents() = 0

    companion object FilmParser {
        /**
         * Only "name" and "zalsanex_url" are read; every other key is skipped. A missing key
         * leaves "" in place.
         */
        fun parse(reader: JsonReader): Film {
            var name = ""
            var zalsanexUrl = ""

            // The reader must be positioned at the start of an object; after endObject it sits
            // just past that object, so a caller can keep reading sibling keys.
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "name" -> name = reader.nextString() ?: ""
                    "zalsanex_url" -> zalsanexUrl = reader.nextString() ?: ""
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return Film(name, zalsanexUrl)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Film> {
            override fun createFromParcel(parcel: Parcel) = Film(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Film>(size)
        }
    }
}
