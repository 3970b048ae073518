/*
 * Tracks paging state for a preference list: a total entry count and a cursor position, parsed
 * from JSON or passed through a parcel as two ints in that order.
 */
package org.welnovan.androidclient.app.models.customer

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

class PreferenceListMetadata(): Parcelable  {

    var totalEntries: Int = 0
    /**
     * Starts at -1 and stays there when the JSON has no cursor key, so a missing cursor is
     * distinguishable from position 0.
     */
    var cursor: Int = -1

    constructor(parcel: Parcel) : this() {
        totalEntries = parcel.readInt()
        cursor = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(totalEntries)
        parcel.writeInt(cursor)
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PreferenceListMetadata> {
            override fun createFromParcel(parcel: Parcel): PreferenceListMetadata {
                return PreferenceListMetadata(parcel)
            }

            override fun newArray(size: Int): Array<PreferenceListMetadata?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun fromJson(reader: JsonReader): PreferenceListMetadata {
            val preferenceListMetadata = PreferenceListMetadata()
            reader.beginObject()
            // Absent keys keep their defaults, and unknown keys are skipped.
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "totalEntries" -> preferenceListMetadata.totalEntries = reader.nextInt()
                    "cursor" -> preferenceListMetadata.cursor = reader.nextInt()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return preferenceListMetadata
        }
    }

}
