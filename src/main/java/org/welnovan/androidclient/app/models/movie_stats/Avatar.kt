/*
 * Wraps the list of image sizes for an avatar, filled from JSON by parse or restored from a Parcel
 * through CREATOR; the parcel constructor reads back the typed list that writeToParcel wrote.
 */
package org.welnovan.androidclient.app.models.movie_stats

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

data class Avatar(
    val sizes: List<AvatarSize> = emptyList(),
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(AvatarSize.CREATOR) ?: emptyList(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(sizes)
    }

    override fun describeContents() = 0

    companion object AvatarParser {
        fun parse(reader: JsonReader): Avatar {
            var sizes: List<AvatarSize> = emptyList()

            reader.beginObject()
            // Only "sizes" is read, and its array is delegated to AvatarSize.parseList; without
            // that key the avatar has an empty list rather than null.
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "sizes" -> sizes = AvatarSize.AvatarSizeParser.parseList(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return Avatar(sizes)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Avatar> {
            override fun createFromParcel(parcel: Parcel) = Avatar(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Avatar>(size)
        }
    }
}
