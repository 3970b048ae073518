/*
 * Holds three Double sentiment shares: positive, negative and neutral. They come either from a
 * JSON object through parse or from a Parcel through the secondary constructor that CREATOR calls.
 */
package org.welnovan.androidclient.app.models.movie_stats

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException

data class SentimentBreakdown(
    val positive: Double = 0.0,
    val negative: Double = 0.0,
    val neutral: Double = 0.0
) : Parcelable {

    /**
     * Reads positive, negative and neutral in the same order writeToParcel writes them, so adding
     * a field means adding a read here and a write there at the same position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(positive)
        parcel.writeDouble(negative)
        parcel.writeDouble(neutral)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SentimentBreakdown> = object : Parcelable.Creator<SentimentBreakdown> {
            override fun createFromParcel(parcel: Parcel): SentimentBreakdown {
                return SentimentBreakdown(parcel)
            }

            override fun newArray(size: Int): Array<SentimentBreakdown?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Consumes one whole JSON object: a missing key keeps 0.0, unknown keys are skipped, and a
         * repeated key keeps its last value, so {"positive": 0.7, "score": 5} gives (0.7, 0.0,
         * 0.0).
         */
        @Throws(IOException::class)
        fun parse(reader: JsonReader): SentimentBreakdown {
            var positive = 0.0
            var negative = 0.0
            var neutral = 0.0

            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "positive" -> positive = reader.nextDouble()
                    "negative" -> negative = reader.nextDouble()
                    "neutral" -> neutral = reader.nextDouble()
                    else -> reader.skipValue()
                }
            }
            // Leaves the reader just past this object so a caller parsing an enclosing array or
            // object can continue.
            reader.endObject()

            return SentimentBreakdown(positive, negative, neutral)
        }
    }
}
