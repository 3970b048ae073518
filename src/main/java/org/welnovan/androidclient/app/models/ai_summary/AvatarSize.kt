/*
 * Describes one avatar rendition by width, height and URL, parsed from a JSON object or copied
 * through a Parcel. parseList reads a whole JSON array of them by calling parse once per element.
 */
package org.welnovan.androidclient.app.models.ai_summary

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException

data class AvatarSize(
    val width: Int = 0,
    val height: Int = 0,
    val url: String = "",
) : Parcelable {
    /**
     * The two ints come back in write order, width then height; reading them the other way would
     * swap the dimensions without any error.
     */
    constructor(`in`: Parcel) : this(
        `in`.readInt(),
        `in`.readInt(),
        `in`.readString() ?: "",
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(url)
    }

    companion object JsonParser {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AvatarSize> {
            override fun createFromParcel(source: Parcel) = AvatarSize(source)
            override fun newArray(size: Int) = arrayOfNulls<AvatarSize>(size)
        }

        @Throws(IOException::class)
        fun parse(reader: JsonReader): AvatarSize {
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

            return AvatarSize(width, height, url)
        }

        @Throws(IOException::class)
        fun parseList(reader: JsonReader): List<AvatarSize> {
            val list = mutableListOf<AvatarSize>()
            // beginArray requires the cursor to be on an array. Each loop pass consumes one whole
            // object, and an empty array gives an empty list.
            reader.beginArray()
            while (reader.hasNext()) {
                list.add(parse(reader))
            }
            reader.endArray()
            return list
        }
    }
}
