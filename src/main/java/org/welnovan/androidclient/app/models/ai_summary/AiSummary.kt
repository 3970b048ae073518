/*
 * Holds one film's generated summary record and moves it two ways: parse builds it from a JSON
 * object read with JsonReader, and the Parcel constructor with writeToParcel carries it between
 * Android components. Both paths fill the same four fields, so a new field needs a JSON key case,
 * a Parcel write and a matching read at the same position.
 */
package org.welnovan.androidclient.app.models.ai_summary

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException
import org.welnovan.androidclient.app.models.movie_stats.Summary

data class AiSummary(
    val filmId: String = "",
    val summary: Summary? = null,
    val metadata: Metadata? = null,
    val generatedAt: String = "",
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them. A null nested object written
     * by writeParcelable reads back as null.
     */
    constructor(`in`: Parcel) : this(
        `in`.readString() ?: "",
        `in`.readParcelable(Summary::class.java.classLoader),
        `in`.readParcelable(Metadata::class.java.classLoader),
        `in`.readString() ?: "",
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(filmId)
        dest.writeParcelable(summary, flags)
        dest.writeParcelable(metadata, flags)
        dest.writeString(generatedAt)
    }

    companion object JsonParser {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AiSummary> {
            override fun createFromParcel(source: Parcel) = AiSummary(source)
            override fun newArray(size: Int) = arrayOfNulls<AiSummary>(size)
        }

        @Throws(IOException::class)
        fun parse(reader: JsonReader): AiSummary {
            var filmId = ""
            var summary: Summary? = null
            var metadata: Metadata? = null
            var generatedAt = ""

            reader.beginObject()

            // Keys may come in any order. An absent key keeps its default, a repeated key keeps
            // the last value, and unknown keys are skipped whole.
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "film_id" -> filmId = reader.nextString() ?: ""
                    "summary" -> summary = Summary.parseSummary(reader)
                    "metadata" -> metadata = Metadata.parse(reader)
                    "generated_at" -> generatedAt = reader.nextString() ?: ""
                    else -> reader.skipValue()
                }
            }

            reader.endObject()

            return AiSummary(filmId, summary, metadata, generatedAt)
        }
    }
}
