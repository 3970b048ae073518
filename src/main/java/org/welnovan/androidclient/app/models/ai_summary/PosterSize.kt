/*
 * Describes one poster image by width, height and url. parse turns one JSON object into an entry,
 * and parseList applies it to each element of an array; Poster uses parseList for its "sizes" key.
 * Parcel form writes two Ints and then a String, and the constructor reads them back in that
 * order.
 */
package org.welnovan.androidclient.app.models.ai_summary

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException

data class PosterSize(
    val width: Int = 0,
    val height: Int = 0,
    val url: String = ""
) : Parcelable {

    /**
     * The arguments are positional: the first Int is width and the second is height, mirroring
     * writeToParcel. Swapping the writes would silently swap the dimensions.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object PosterSizeJsonParser {
        @Throws(IOException::class)
        fun parse(reader: JsonReader): PosterSize {
            var width = 0
            var height = 0
            var url = ""

            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "width" -> width = reader.nextInt()
                    "height" -> height = reader.nextInt()
                    "url" -> url = reader.nextString() ?: ""
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return PosterSize(
                width = width,
                height = height,
                url = url
            )
        }

        /**
         * Consumes the whole array, including its closing bracket.
         * [{"width":300,"height":450,"url":"a"},{}] gives PosterSize(300, 450, "a") and then
         * PosterSize(0, 0, ""), and [] gives an empty list. An element that is not an object makes
         * beginObject throw.
         */
        @Throws(IOException::class)
        fun parseList(reader: JsonReader): List<PosterSize> {
            val list = mutableListOf<PosterSize>()

            reader.beginArray()
            while (reader.hasNext()) {
                list.add(parse(reader))
            }
            reader.endArray()

            return list
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<PosterSize> {
            override fun createFromParcel(parcel: Parcel): PosterSize {
                return PosterSize(parcel)
            }

            override fun newArray(size: Int): Array<PosterSize?> {
                return arrayOfNulls(size)
            }
        }
    }
}
