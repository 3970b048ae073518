/*
 * Holds a reviewer's id, username, display name and optional avatar. parse reads it from a JSON
 * object and calls Avatar.parse for the nested avatar. The Parcel constructor and writeToParcel
 * move it between Android components in one fixed field order.
 */
package org.welnovan.androidclient.app.models.movie_stats

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

data class Reviewer(
    val id: String = "",
    val username: String = "",
    val displayName: String = "",
    val avatar: Avatar? = null
) : Parcelable {

    /**
     * Reads the three strings as id, username and display name, the same order writeToParcel
     * writes them, and a null string reads back as empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readParcelable(Avatar::class.java.classLoader)
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(username)
        parcel.writeString(displayName)
        parcel.writeParcelable(avatar, flags)
    }

    companion object Parser {
        @JvmField
        val CREATOR: Parcelable.Creator<Reviewer> = object : Parcelable.Creator<Reviewer> {
            override fun createFromParcel(parcel: Parcel): Reviewer = Reviewer(parcel)
            override fun newArray(size: Int): Array<Reviewer?> = arrayOfNulls(size)
        }

        /**
         * The JSON keys are snake_case, so display_name maps to displayName. avatar stays null
         * unless its key is present, and every other key is skipped.
         */
        fun parse(reader: JsonReader): Reviewer {
            reader.beginObject()
            var id = ""
            var username = ""
            var displayName = ""
            var avatar: Avatar? = null

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "id" -> id = reader.nextString().orEmpty()
                    "username" -> username = reader.nextString().orEmpty()
                    "display_name" -> displayName = reader.nextString().orEmpty()
                    "avatar" -> avatar = Avatar.parse(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return Reviewer(id, username, displayName, avatar)
        }
    }
}
