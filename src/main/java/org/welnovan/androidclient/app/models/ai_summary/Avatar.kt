/*
 * Holds the list of sizes for one avatar image. It is built from a JSON object whose sizes array
 * is handed to AvatarSize.parseList, and it is carried through a Parcel as a typed list.
 */
package org.welnovan.androidclient.app.models.ai_summary

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException

data class Avatar(
    val sizes: List<AvatarSize> = emptyList(),
) : Parcelable {
    /**
     * createTypedArrayList rebuilds each element with AvatarSize.CREATOR, matching writeTypedList.
     * A list that reads back as null falls back to an empty list.
     */
    constructor(`in`: Parcel) : this(
        `in`.createTypedArrayList(AvatarSize.CREATOR) ?: emptyList(),
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(sizes)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Avatar> {
            override fun createFromParcel(source: Parcel) = Avatar(source)
            override fun newArray(size: Int) = arrayOfNulls<Avatar>(size)
        }

        @Throws(IOException::class)
        fun parse(reader: JsonReader): Avatar {
            var sizes = emptyList<AvatarSize>()

            reader.beginObject()

            // Without a sizes key, or with an empty array, the result has no sizes.
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "sizes" -> {
                        sizes = AvatarSize.JsonParser.parseList(reader)
                    }
                    else -> {
                        reader.skipValue()
                    }
                }
            }

            reader.endObject()

            return Avatar(sizes)
        }
    }
}
