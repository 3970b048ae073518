/*
 * Holds a movie's queue summary: score, queue count, sentiment ratings, review total, review list
 * and deep link. It moves two ways: parse builds it from a JSON object, and writeToParcel with the
 * Parcel constructor (used by CREATOR) carries it across Android parcels. Both paths fall back to
 * the property defaults, so a missing value yields an empty string, zero, null or an empty list.
 */
package org.welnovan.androidclient.app.models.movie_stats

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

data class QueueStats(
    val queueScore: String = "",
    val queueCount: Int = 0,
    val sentimentRatings: SentimentRatings? = null,
    val totalReviews: Int = 0,
    val reviews: List<QueueReview> = emptyList(),
    val deepLink: String = ""
) : Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later field. A null string reads back as empty, and a null typed list reads
     * back as an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readInt(),
        parcel.readParcelable(SentimentRatings::class.java.classLoader),
        parcel.readInt(),
        parcel.createTypedArrayList(QueueReview.CREATOR) ?: emptyList(),
        parcel.readString().orEmpty()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(queueScore)
        parcel.writeInt(queueCount)
        parcel.writeParcelable(sentimentRatings, flags)
        parcel.writeInt(totalReviews)
        parcel.writeTypedList(reviews)
        parcel.writeString(deepLink)
    }

    companion object Parser {
        @JvmField
        val CREATOR: Parcelable.Creator<QueueStats> = object : Parcelable.Creator<QueueStats> {
            override fun createFromParcel(parcel: Parcel): QueueStats = QueueStats(parcel)
            override fun newArray(size: Int): Array<QueueStats?> = arrayOfNulls(size)
        }

        /**
         * Expects the reader at the start of an object and leaves it just past the matching end. A
         * key missing from the JSON keeps the default set below, a key seen twice keeps its last
         * value, and an unknown key is skipped whole, nested or not.
         */
        fun parse(reader: JsonReader): QueueStats {
            reader.beginObject()
            var queueScore = ""
            var queueCount = 0
            var sentimentRatings: SentimentRatings? = null
            var totalReviews = 0
            var reviews = emptyList<QueueReview>()
            var deepLink = ""

            while (reader.hasNext()) {
                // Nested values go to SentimentRatings.parse and QueueReview.parseList, which must
                // consume exactly that value so the loop resumes at the next key.
                when (reader.nextName()) {
                    "queue_score" -> queueScore = reader.nextString().orEmpty()
                    "queue_count" -> queueCount = reader.nextInt()
                    "sentiment_ratings" -> sentimentRatings = SentimentRatings.parse(reader)
                    "total_reviews" -> totalReviews = reader.nextInt()
                    "reviews" -> reviews = QueueReview.parseList(reader)
                    "deep_link" -> deepLink = reader.nextString().orEmpty()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return QueueStats(queueScore, queueCount, sentimentRatings, totalReviews, reviews, deepLink)
        }
    }
}
