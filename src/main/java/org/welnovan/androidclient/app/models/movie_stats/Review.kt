/*
 * Holds one review: who wrote it, its content, a rating and a diary date. parse builds it from
 * JSON and hands the nested reviewer and review objects to Reviewer.parse and ReviewContent.parse.
 * parseList does the same for an array. The Parcel constructor and writeToParcel carry it across
 * Android parcels, nesting those two objects as parcelables.
 */
package org.welnovan.androidclient.app.models.movie_stats

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

data class Review(
    val reviewer: Reviewer? = null,
    val review: ReviewContent? = null,
    val rating: Double = 0.0,
    val diaryDate: String = ""
) : Parcelable {

    /**
     * Field order must match writeToParcel. Each nested parcelable is read with its own class
     * loader and comes back null if it was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Reviewer::class.java.classLoader),
        parcel.readParcelable(ReviewContent::class.java.classLoader),
        parcel.readDouble(),
        parcel.readString().orEmpty()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(reviewer, flags)
        parcel.writeParcelable(review, flags)
        parcel.writeDouble(rating)
        parcel.writeString(diaryDate)
    }

    companion object Parser {
        @JvmField
        val CREATOR: Parcelable.Creator<Review> = object : Parcelable.Creator<Review> {
            override fun createFromParcel(parcel: Parcel): Review = Review(parcel)
            override fun newArray(size: Int): Array<Review?> = arrayOfNulls(size)
        }

        fun parse(reader: JsonReader): Review {
            reader.beginObject()
            var reviewer: Reviewer? = null
            var content: ReviewContent? = null
            var rating = 0.0
            var diaryDate = ""

            while (reader.hasNext()) {
                // The JSON key "review" fills the content variable. If "reviewer" or "review" is
                // missing, that field stays null, and a missing rating stays 0.0.
                when (reader.nextName()) {
                    "reviewer" -> reviewer = Reviewer.parse(reader)
                    "review" -> content = ReviewContent.parse(reader)
                    "rating" -> rating = reader.nextDouble()
                    "diary_date" -> diaryDate = reader.nextString().orEmpty()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return Review(reviewer, content, rating, diaryDate)
        }

        /**
         * Each element must be an object, and parse consumes one per pass, so the loop ends when
         * the array has no more values.
         */
        fun parseList(reader: JsonReader): List<Review> {
            val result = mutableListOf<Review>()
            reader.beginArray()
            while (reader.hasNext()) {
                result.add(parse(reader))
            }
            reader.endArray()
            return result
        }
    }
}
