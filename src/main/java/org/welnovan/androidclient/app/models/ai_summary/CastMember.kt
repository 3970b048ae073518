/*
 * Holds one cast member's id, name and tmdbId, parsed from a JSON object or carried through a
 * Parcel. parseList collects a JSON array of them by calling parse once per element.
 */
package org.welnovan.androidclient.app.models.ai_summary

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException

data class CastMember(
    val id: String = "",
    val name: String = "",
    val tmdbId: Int = 0,
) : Parcelable {
    /**
     * Reads id, then name, then tmdbId, the order writeToParcel writes them. Because id and name
     * are both Strings, swapping them here would still compile but would mix up the two values.
     */
    constructor(`in`: Parcel) : this(
        `in`.readString() ?: "",
        `in`.readString() ?: "",
        `in`.readInt(),
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(tmdbId)
    }

    companion object JsonParser {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CastMember> {
            override fun createFromParcel(source: Parcel) = CastMember(source)
            override fun newArray(size: Int) = arrayOfNulls<CastMember>(size)
        }

        @Throws(IOException::class)
        fun parse(reader: JsonReader): CastMember {
            var id = ""
            var name = ""
            var tmdbId = 0

            reader.beginObject()

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "id" -> id = reader.nextString() ?: ""
                    "name" -> name = reader.nextString() ?: ""
                    "tmdb_id" -> tmdbId = reader.nextInt()
                    else -> reader.skipValue()
                }
            }

            reader.endObject()

            return CastMember(id, name, tmdbId)
        }

        @Throws(IOException::class)
        fun parseList(reader: JsonReader): List<CastMember> {
            val list = mutableListOf<CastMember>()
            reader.beginArray()
            while (reader.hasNext()) {
                list.add(parse(reader))
            }
            reader.endArray()
            return list
        }
    }
}
