/*
 * Records figures about a summary run: reviews analyzed, processing time in milliseconds, model
 * name and an estimated cost in USD. parse maps each snake_case JSON key to its field and skips
 * all other keys. The Parcel pair writes and reads the four values in one fixed order.
 */
package org.welnovan.androidclient.app.models.movie_stats

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

data class Metadata(
    val reviewsAnalyzed: Int = 0,
    val processingTimeMs: Long = 0L,
    val modelUsed: String = "",
    val costEstimateUsd: Double = 0.0,
) : Parcelable {

    /**
     * The reads must match writeToParcel's int, long, string, double sequence; swapping two reads
     * would misread the bytes instead of failing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readDouble(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(reviewsAnalyzed)
        parcel.writeLong(processingTimeMs)
        parcel.writeString(modelUsed)
        parcel.writeDouble(costEstimateUsd)
    }

    override fun describeContents() = 0

    companion object MetadataParser {
        fun parse(reader: JsonReader): Metadata {
            var reviewsAnalyzed = 0
            // This is held as a Long so that a processing_time_ms above Int.MAX_VALUE, for example
            // 3000000000, still parses through nextLong.
            var processingTimeMs = 0L
            var modelUsed = ""
            var costEstimateUsd = 0.0

            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "reviews_analyzed" -> reviewsAnalyzed = reader.nextInt()
                    "processing_time_ms" -> processingTimeMs = reader.nextLong()
                    "model_used" -> modelUsed = reader.nextString() ?: ""
                    "cost_estimate_usd" -> costEstimateUsd = reader.nextDouble()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return Metadata(reviewsAnalyzed, processingTimeMs, modelUsed, costEstimateUsd)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Metadata> {
            override fun createFromParcel(parcel: Parcel) = Metadata(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Metadata>(size)
        }
    }
}
