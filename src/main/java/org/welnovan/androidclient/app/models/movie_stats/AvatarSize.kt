/*
 * Describes one avatar image by its pixel width, height and url. parse reads a single JSON object,
 * while parseList reads an array by calling parse for each element, so every element must itself
 * be an object. Parcel fields go out and come back in the fixed order width, height, url.
 */
package org.welnovan.androidclient.app.models.movie_stats

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

data class AvatarSize(
    val width: Int = 0,
    val height: Int = 0,
    val url: String = "",
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(url)
    }

    override fun describeContents() = 0

    companion object AvatarSizeParser {
        fun parse(reader: JsonReader): AvatarSize {
            var width = 0
            var height = 0
            var url = ""

            reader.beginObject()
            while (reader.hasNext()) {
                // nextInt also accepts a numeric string such as "64", but it throws
                // NumberFormatException for a value like 64.5 that is not a whole int.
                when (reader.nextName()) {
                    "width" -> width = reader.nextInt()
                    "height" -> height = reader.nextInt()
                    "url" -> url = reader.nextString() ?: ""
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return AvatarSize(width, height, url)
        }

        /**
         * The reader must sit at the start of an array; an empty array [] yields an empty list.
         */
        fun parseList(reader: JsonReader): List<AvatarSize> {
            val list = mutableListOf<AvatarSize>()
            reader.beginArray()
            while (reader.hasNext()) {
                list.add(parse(reader))
            }
            reader.endArray()
            return list
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AvatarSize> {
            override fun createFromParcel(parcel: Parcel) = AvatarSize(parcel)
            override fun newArray(size: Int) = arrayOfNulls<AvatarSize>(size)
        }
    }
}
