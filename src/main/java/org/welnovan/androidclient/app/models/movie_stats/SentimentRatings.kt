/*
 * Carries four text values keyed like, love, meh and dislike, filled from a JSON object by parse
 * or restored from a Parcel by the secondary constructor that CREATOR calls. Every field defaults
 * to an empty string, and both input paths fall back to it, so the fields never hold null.
 */
package org.welnovan.androidclient.app.models.movie_stats

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException

data class SentimentRatings(
    val like: String = "",
    val love: String = "",
    val meh: String = "",
    val dislike: String = ""
) : Parcelable {

    /**
     * A null string read from the parcel becomes an empty string; the four reads follow the write
     * order in writeToParcel, and any reordering on one side must be matched on the other.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(like)
        parcel.writeString(love)
        parcel.writeString(meh)
        parcel.writeString(dislike)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SentimentRatings> = object : Parcelable.Creator<SentimentRatings> {
            override fun createFromParcel(parcel: Parcel): SentimentRatings {
                return SentimentRatings(parcel)
            }

            override fun newArray(size: Int): Array<SentimentRatings?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads one JSON object: each listed key takes its value through nextString, other keys
         * are skipped whole, and a missing key stays empty, so {"love": "12", "meh": "3"} leaves
         * like and dislike as empty strings.
         */
        @Throws(IOException::class)
        fun parse(reader: JsonReader): SentimentRatings {
            var like = ""
            var love = ""
            var meh = ""
            var dislike = ""

            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "like" -> like = reader.nextString() ?: ""
                    "love" -> love = reader.nextString() ?: ""
                    "meh" -> meh = reader.nextString() ?: ""
                    "dislike" -> dislike = reader.nextString() ?: ""
                    else -> reader.skipValue()
                }
            }
            // Closes the object so the reader is left on whatever follows it in the enclosing
            // JSON.
            reader.endObject()
            return SentimentRatings(like, love, meh, dislike)
        }
    }
}
