/*
 * Gathers per-film review data: an id, a review count, an optional Statistics object and a list of
 * Review entries. parse reads the top-level object and passes the same reader to Statistics.parse
 * and Review.parseList for the nested parts. The Parcel constructor reverses writeToParcel field
 * for field.
 */
package org.welnovan.androidclient.app.models.movie_stats

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

data class ZalsanexStats(
    val filmId: String = "",
    val totalReviews: Int = 0,
    val statistics: Statistics? = null,
    val reviews: List<Review> = emptyList(),
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readParcelable(Statistics::class.java.classLoader),
        parcel.createTypedArrayList(Review.CREATOR) ?: emptyList(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filmId)
        parcel.writeInt(totalReviews)
        parcel.writeParcelable(statistics, flags)
        parcel.writeTypedList(reviews)
    }

    override fun describeContents() = 0

    companion object ZalsanexStatsParser {
        fun parse(reader: JsonReader): ZalsanexStats {
            var filmId = ""
            var totalReviews = 0
            var statistics: Statistics? = null
            var reviews: List<Review> = emptyList()

            reader.beginObject()
            while (reader.hasNext()) {
                // totalReviews is taken directly from "total_reviews" and is not counted from the
                // reviews list, so the two values are independent, for example 120 in total with
                // only 20 entries listed.
                when (reader.nextName()) {
                    "film_id" -> filmId = reader.nextString() ?: ""
                    "total_reviews" -> totalReviews = reader.nextInt()
                    "statistics" -> statistics = Statistics.parse(reader)
                    "reviews" -> reviews = Review.parseList(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return ZalsanexStats(filmId, totalReviews, statistics, reviews)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ZalsanexStats> {
            override fun createFromParcel(parcel: Parcel) = ZalsanexStats(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ZalsanexStats>(size)
        }
    }
}
