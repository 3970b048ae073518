/*
 * Holds one histogram bucket, a rating and its count. parse or parseList reads it from JSON, and
 * as a Parcelable it is passed between Android components.
 */
package org.welnovan.androidclient.app.models.movie_stats

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

data class RatingHistogram(
    val rating: Double = 0.0,
    val count: Int = 0
) : Parcelable {

    /**
     * Reads the double and then the int, matching the write order in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readInt()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(rating)
        parcel.writeInt(count)
    }

    companion object Parser {
        @JvmField
        val CREATOR: Parcelable.Creator<RatingHistogram> = object : Parcelable.Creator<RatingHistogram> {
            override fun createFromParcel(parcel: Parcel): RatingHistogram = RatingHistogram(parcel)
            override fun newArray(size: Int): Array<RatingHistogram?> = arrayOfNulls(size)
        }

        /**
         * For example, {"rating": 4.5, "count": 12, "extra": [1]} gives RatingHistogram(4.5, 12):
         * the unknown key is skipped, and a missing key would leave 0.0 or 0.
         */
        fun parse(reader: JsonReader): RatingHistogram {
            reader.beginObject()
            var rating = 0.0
            var count = 0

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "rating" -> rating = reader.nextDouble()
                    "count" -> count = reader.nextInt()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return RatingHistogram(rating, count)
        }

        /**
         * Expects a JSON array of objects and parses each one in order with parse, so an empty
         * array returns an empty list.
         */
        fun parseList(reader: JsonReader): List<RatingHistogram> {
            val result = mutableListOf<RatingHistogram>()
            reader.beginArray()
            while (reader.hasNext()) {
                result.add(parse(reader))
            }
            reader.endArray()
            return result
        }
    }
}
