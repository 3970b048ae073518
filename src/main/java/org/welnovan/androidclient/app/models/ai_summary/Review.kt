/*
 * Models one review: an id, an optional reviewer and review body from the movie_stats models, a
 * rating, a diary date, a rewatch flag and a url. parse builds it from a JSON object and delegates
 * the two nested objects to Reviewer.parse and ReviewContent.parse. parseList repeats parse over
 * an array. For Parcel transport, writeToParcel and the Parcel constructor must walk the seven
 * fields in the same order, with the nested models written as Parcelables that may be null.
 */
package org.welnovan.androidclient.app.models.ai_summary

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException
import org.welnovan.androidclient.app.models.movie_stats.ReviewContent
import org.welnovan.androidclient.app.models.movie_stats.Reviewer

data class Review(
    val id: String = "",
    val reviewer: Reviewer? = null,
    val review: ReviewContent? = null,
    val rating: Double = 0.0,
    val diaryDate: String = "",
    val rewatch: Boolean = false,
    val url: String = ""
) : Parcelable {

    /**
     * Each class loader lets readParcelable find the nested model's creator. A null reviewer or
     * review written by writeParcelable comes back as null, so both fields stay nullable.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString() ?: "",
        reviewer = parcel.readParcelable(Reviewer::class.java.classLoader),
        review = parcel.readParcelable(ReviewContent::class.java.classLoader),
        rating = parcel.readDouble(),
        diaryDate = parcel.readString() ?: "",
        rewatch = parcel.readByte() != 0.toByte(),
        url = parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(reviewer, flags)
        parcel.writeParcelable(review, flags)
        parcel.writeDouble(rating)
        parcel.writeString(diaryDate)
        // Parcel has no plain boolean write here, so the flag travels as one byte.
        parcel.writeByte(if (rewatch) 1 else 0)
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object ReviewJsonParser {
        @Throws(IOException::class)
        fun parse(reader: JsonReader): Review {
            var id = ""
            // Stays null when the JSON object has no "reviewer" key, and likewise review below;
            // the other fields fall back to their defaults.
            var reviewer: Reviewer? = null
            var review: ReviewContent? = null
            var rating = 0.0
            var diaryDate = ""
            var rewatch = false
            var url = ""

            reader.beginObject()
            while (reader.hasNext()) {
                // The nested "reviewer" and "review" values are handed to their own parsers, which
                // must consume the whole nested value before the loop reads the next name. Unknown
                // keys are skipped whole, even if their values are nested objects or arrays.
                when (reader.nextName()) {
                    "id" -> id = reader.nextString() ?: ""
                    "reviewer" -> reviewer = Reviewer.parse(reader)
                    "review" -> review = ReviewContent.parse(reader)
                    "rating" -> rating = reader.nextDouble()
                    "diary_date" -> diaryDate = reader.nextString() ?: ""
                    "rewatch" -> rewatch = reader.nextBoolean()
                    "url" -> url = reader.nextString() ?: ""
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return Review(
                id = id,
                reviewer = reviewer,
                review = review,
                rating = rating,
                diaryDate = diaryDate,
                rewatch = rewatch,
                url = url
            )
        }

        @Throws(IOException::class)
        fun parseList(reader: JsonReader): List<Review> {
            val list = mutableListOf<Review>()

            reader.beginArray()
            while (reader.hasNext()) {
                list.add(parse(reader))
            }
            reader.endArray()

            return list
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Review> {
            override fun createFromParcel(parcel: Parcel): Review {
                return Review(parcel)
            }

            override fun newArray(size: Int): Array<Review?> {
                return arrayOfNulls(size)
            }
        }
    }
}
