/*
 * Holds the counters, average rating and rating histogram for one film, identified by filmId.
 * parse fills it from a JSON object with snake_case keys and hands the rating_histogram value to
 * RatingHistogram.parseList. The Parcel constructor and writeToParcel move the same nine fields
 * through a Parcel, delegating histogram entries to RatingHistogram.CREATOR. Fields the JSON lacks
 * keep their defaults of empty, zero or an empty list.
 */
package org.welnovan.androidclient.app.models.movie_stats

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException

data class Statistics(
    val filmId: String = "",
    val watches: Int = 0,
    val likes: Int = 0,
    val ratings: Int = 0,
    val fans: Int = 0,
    val reviews: Int = 0,
    val lists: Int = 0,
    val averageRating: Double = 0.0,
    val ratingHistogram: List<RatingHistogram> = listOf()
) : Parcelable {

    /**
     * Reads fields strictly in the order writeToParcel writes them: the string, six ints, the
     * double, then the typed list; a null list from the parcel becomes an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.createTypedArrayList(RatingHistogram.CREATOR) ?: listOf()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filmId)
        parcel.writeInt(watches)
        parcel.writeInt(likes)
        parcel.writeInt(ratings)
        parcel.writeInt(fans)
        parcel.writeInt(reviews)
        parcel.writeInt(lists)
        parcel.writeDouble(averageRating)
        // writeTypedList writes the list size and then each entry through the entry's own
        // writeToParcel, which createTypedArrayList in the constructor reads back.
        parcel.writeTypedList(ratingHistogram)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Statistics> = object : Parcelable.Creator<Statistics> {
            override fun createFromParcel(parcel: Parcel): Statistics {
                return Statistics(parcel)
            }

            override fun newArray(size: Int): Array<Statistics?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Walks one JSON object key by key and keeps the last value for a repeated key. nextInt
         * fails on a value that is not a whole number within Int range, so a count such as 3.5
         * throws instead of being rounded.
         */
        @Throws(IOException::class)
        fun parse(reader: JsonReader): Statistics {
            var filmId: String = ""
            var watches: Int = 0
            var likes: Int = 0
            var ratings: Int = 0
            var fans: Int = 0
            var reviews: Int = 0
            var lists: Int = 0
            var averageRating: Double = 0.0
            var ratingHistogram: List<RatingHistogram> = listOf()

            reader.beginObject()
            while (reader.hasNext()) {
                // updated_at is read past without being stored, the same as any unknown key, so
                // Statistics carries no timestamp.
                when (reader.nextName()) {
                    "film_id" -> filmId = reader.nextString() ?: ""
                    "watches" -> watches = reader.nextInt()
                    "likes" -> likes = reader.nextInt()
                    "ratings" -> ratings = reader.nextInt()
                    "fans" -> fans = reader.nextInt()
                    "reviews" -> reviews = reader.nextInt()
                    "lists" -> lists = reader.nextInt()
                    "average_rating" -> averageRating = reader.nextDouble()
                    "rating_histogram" -> ratingHistogram = RatingHistogram.parseList(reader)
                    "updated_at" -> reader.skipValue()
                    else -> reader.skipValue()
                }
            }
            // Must follow the loop so the reader ends just past this object for the caller.
            reader.endObject()

            // Arguments are positional in primary constructor order, which is also the order the
            // Parcel uses.
            return Statistics(
                filmId,
                watches,
                likes,
                ratings,
                fans,
                reviews,
                lists,
                averageRating,
                ratingHistogram
            )
        }
    }
}
