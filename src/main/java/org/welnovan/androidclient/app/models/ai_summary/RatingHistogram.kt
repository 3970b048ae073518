/*
 * Holds one histogram bucket: a Double rating and an Int count of how often it occurs. parseList
 * reads a JSON array of bucket objects in array order, and parse reads each single object. The
 * Parcel constructor reads the Double and then the Int that writeToParcel wrote.
 */
package org.welnovan.androidclient.app.models.ai_summary

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException

data class RatingHistogram(
    val rating: Double = 0.0,
    val count: Int = 0
) : Parcelable {

    /**
     * Must match writeToParcel: Double first, then Int.
     */
    constructor(parcel: Parcel) : this(
        rating = parcel.readDouble(),
        count = parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(rating)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int = 0

    companion object RatingHistogramJsonParser {
        @Throws(IOException::class)
        fun parse(reader: JsonReader): RatingHistogram {
            var rating = 0.0
            var count = 0

            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "rating" -> rating = reader.nextDouble()
                    "count" -> count = reader.nextInt()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return RatingHistogram(
                rating = rating,
                count = count
            )
        }

        /**
         * [{"rating":4.5,"count":12},{"rating":5.0,"count":3}] yields two buckets in that order.
         * Keys missing from an element leave rating 0.0 or count 0.
         */
        @Throws(IOException::class)
        fun parseList(reader: JsonReader): List<RatingHistogram> {
            val list = mutableListOf<RatingHistogram>()

            reader.beginArray()
            while (reader.hasNext()) {
                list.add(parse(reader))
            }
            reader.endArray()

            return list
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<RatingHistogram> {
            override fun createFromParcel(parcel: Parcel): RatingHistogram {
                return RatingHistogram(parcel)
            }

            override fun newArray(size: Int): Array<RatingHistogram?> {
                return arrayOfNulls(size)
            }
        }
    }
}
