/*
 * Carries four figures: a review count, a processing time in milliseconds, a model string and a
 * cost estimate. They are built either by streaming a JSON object through parse or by rebuilding a
 * parcel through CREATOR. The secondary constructor reads back exactly what writeToParcel wrote,
 * so the two must keep the same field order.
 */
package org.welnovan.androidclient.app.models.ai_summary

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException

data class Metadata(
    val reviewsAnalyzed: Int = 0,
    val processingTimeMs: Long = 0,
    val modelUsed: String = "",
    val costEstimateUsd: Double = 0.0
) : Parcelable {

    /**
     * Reads in the same order writeToParcel writes: Int, Long, String, Double. Reordering either
     * side shifts every later read onto the wrong bytes.
     */
    constructor(parcel: Parcel) : this(
        reviewsAnalyzed = parcel.readInt(),
        processingTimeMs = parcel.readLong(),
        modelUsed = parcel.readString() ?: "",
        costEstimateUsd = parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(reviewsAnalyzed)
        parcel.writeLong(processingTimeMs)
        parcel.writeString(modelUsed)
        parcel.writeDouble(costEstimateUsd)
    }

    override fun describeContents(): Int = 0

    companion object MetadataJsonParser {
        @Throws(IOException::class)
        fun parse(reader: JsonReader): Metadata {
            var costEstimateUsd = 0.0
            var processingTimeMs = 0L
            var modelUsed = ""
            var reviewsAnalyzed = 0

            // Keys may come in any order, and a repeated key keeps its last value. An absent key
            // leaves its default, so {"reviews_analyzed": 12, "tags": [1]} gives reviewsAnalyzed
            // 12, skips tags and keeps 0, 0L, an empty model and 0.0.
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "cost_estimate_usd" -> costEstimateUsd = reader.nextDouble()
                    "processing_time_ms" -> processingTimeMs = reader.nextLong()
                    "model_used" -> modelUsed = reader.nextString() ?: ""
                    "reviews_analyzed" -> reviewsAnalyzed = reader.nextInt()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return Metadata(
                costEstimateUsd = costEstimateUsd,
                processingTimeMs = processingTimeMs,
                modelUsed = modelUsed,
                reviewsAnalyzed = reviewsAnalyzed
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Metadata> {
            override fun createFromParcel(parcel: Parcel): Metadata {
                return Metadata(parcel)
            }

            override fun newArray(size: Int): Array<Metadata?> {
                return arrayOfNulls(size)
            }
        }
    }
}
