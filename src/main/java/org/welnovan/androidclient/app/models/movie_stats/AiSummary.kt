/*
 * Holds a film's generated summary together with its metadata and timestamp. An instance is built
 * either from a JSON object by parse or from a Parcel through CREATOR. parse walks the object key
 * by key and hands the nested "summary" and "metadata" values to their own parsers on the same
 * reader. Any field that is absent keeps its default. The parcel constructor must read fields in
 * exactly the order that writeToParcel writes them.
 */
package org.welnovan.androidclient.app.models.movie_stats

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

data class AiSummary(
    val filmId: String = "",
    val summary: Summary? = null,
    val metadata: Metadata? = null,
    val generatedAt: String = "",
) : Parcelable {

    /**
     * Nested values are read with their own class loaders; a null written by writeParcelable comes
     * back as null here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readParcelable(Summary::class.java.classLoader),
        parcel.readParcelable(Metadata::class.java.classLoader),
        parcel.readString() ?: "",
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filmId)
        parcel.writeParcelable(summary, flags)
        parcel.writeParcelable(metadata, flags)
        parcel.writeString(generatedAt)
    }

    override fun describeContents() = 0

    companion object AiSummaryParser {
        fun parse(reader: JsonReader): AiSummary {
            var filmId = ""
            var summary: Summary? = null
            var metadata: Metadata? = null
            var generatedAt = ""

            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "film_id" -> filmId = reader.nextString() ?: ""
                    "summary" -> summary = Summary.parseSummary(reader)
                    "metadata" -> metadata = Metadata.MetadataParser.parse(reader)
                    "generated_at" -> generatedAt = reader.nextString() ?: ""
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return AiSummary(filmId, summary, metadata, generatedAt)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AiSummary> {
            override fun createFromParcel(parcel: Parcel) = AiSummary(parcel)
            override fun newArray(size: Int) = arrayOfNulls<AiSummary>(size)
        }
    }
}
