/*
 * Holds a review's text, its spoiler flag and its like count. It is parsed from a JSON object and
 * written to or read from an Android Parcel in one fixed field order.
 */
package org.welnovan.androidclient.app.models.movie_stats

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

data class ReviewContent(
    val text: String = "",
    val containsSpoilers: Boolean = false,
    val likeCount: Int = 0
) : Parcelable {

    /**
     * The flag travels as a byte: writeToParcel writes 1 for true and 0 for false, and any
     * non-zero byte reads back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readByte().toInt() != 0,
        parcel.readInt()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeByte(if (containsSpoilers) 1 else 0)
        parcel.writeInt(likeCount)
    }

    companion object Parser {
        @JvmField
        val CREATOR: Parcelable.Creator<ReviewContent> = object : Parcelable.Creator<ReviewContent> {
            override fun createFromParcel(parcel: Parcel): ReviewContent = ReviewContent(parcel)
            override fun newArray(size: Int): Array<ReviewContent?> = arrayOfNulls(size)
        }

        /**
         * contains_spoilers must be a JSON boolean for nextBoolean to accept it. A missing key
         * leaves it false, like_count defaults to 0 and text to an empty string.
         */
        fun parse(reader: JsonReader): ReviewContent {
            reader.beginObject()
            var text = ""
            var containsSpoilers = false
            var likeCount = 0

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "text" -> text = reader.nextString().orEmpty()
                    "contains_spoilers" -> containsSpoilers = reader.nextBoolean()
                    "like_count" -> likeCount = reader.nextInt()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return ReviewContent(text, containsSpoilers, likeCount)
        }
    }
}
