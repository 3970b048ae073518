/*
 * Wraps a list of PosterSize entries and moves it between JSON and Parcel form. parse reads only
 * the "sizes" key and hands its array to PosterSize.parseList. The Parcel path uses
 * PosterSize.CREATOR to rebuild each element that writeTypedList stored.
 */
package org.welnovan.androidclient.app.models.ai_summary

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException

data class Poster(
    val sizes: List<PosterSize> = emptyList()
) : Parcelable {

    /**
     * Pairs with writeTypedList below, so a list written with two sizes reads back with two, in
     * the same order.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(PosterSize.CREATOR) ?: emptyList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(sizes)
    }

    override fun describeContents(): Int = 0

    companion object PosterJsonParser {
        @Throws(IOException::class)
        fun parse(reader: JsonReader): Poster {
            // Stays empty if the object has no "sizes" key.
            var sizes: List<PosterSize> = emptyList()

            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "sizes" -> sizes = PosterSize.parseList(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return Poster(sizes = sizes)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Poster> {
            override fun createFromParcel(parcel: Parcel): Poster {
                return Poster(parcel)
            }

            override fun newArray(size: Int): Array<Poster?> {
                return arrayOfNulls(size)
            }
        }
    }
}
