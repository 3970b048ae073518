/*
 * Wraps the response for one production: its id, film, stats, an optional AI summary and a flag.
 * It can be read from JSON through parse and passed between components as a Parcelable. parse
 * hands each nested object to that type's own parser, which consumes the whole value, so the outer
 * loop resumes at the next key. The Parcel constructor and writeToParcel must stay in lockstep,
 * field for field.
 */
package org.welnovan.androidclient.app.models.ai_summary

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException
import org.welnovan.androidclient.app.models.movie_stats.Film
import org.welnovan.androidclient.app.models.movie_stats.ZalsanexStats

data class AiSummaryResponse(
    val atomProductionId: String,
    val film: Film,
    val zalsanexStats: ZalsanexStats,
    val aiSummary: AiSummary?,
    val hasAiSummary: Boolean,
) : Parcelable {
    /**
     * Read order must mirror writeToParcel. film and zalsanexStats are non-null, so a null read
     * falls back to an empty default instance.
     */
    constructor(`in`: Parcel) : this(
        `in`.readString() ?: "",
        `in`.readParcelable(Film::class.java.classLoader) ?: Film(),
        `in`.readParcelable(ZalsanexStats::class.java.classLoader) ?: ZalsanexStats(),
        `in`.readParcelable(AiSummary::class.java.classLoader),
        `in`.readByte() != 0.toByte(),
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(atomProductionId)
        dest.writeParcelable(film, flags)
        dest.writeParcelable(zalsanexStats, flags)
        dest.writeParcelable(aiSummary, flags)
        // The Boolean goes into the Parcel as one byte, 1 or 0, and the constructor turns any
        // nonzero byte back into true.
        dest.writeByte(if (hasAiSummary) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AiSummaryResponse> {
            override fun createFromParcel(source: Parcel) = AiSummaryResponse(source)
            override fun newArray(size: Int) = arrayOfNulls<AiSummaryResponse>(size)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parse(reader: JsonReader): AiSummaryResponse {
            var atomProductionId = ""
            var film = Film()
            var zalsanexStats = ZalsanexStats()
            var aiSummary: AiSummary? = null
            // hasAiSummary is parsed apart from ai_summary, so the two need not agree. For
            // example, has_ai_summary true with no ai_summary key yields hasAiSummary true and
            // aiSummary null.
            var hasAiSummary = false

            reader.beginObject()

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "atom_production_id" -> atomProductionId = reader.nextString() ?: ""
                    "film" -> film = Film.parse(reader)
                    "zalsanex_stats" -> zalsanexStats = ZalsanexStats.parse(reader)
                    "ai_summary" -> aiSummary = AiSummary.JsonParser.parse(reader)
                    "has_ai_summary" -> hasAiSummary = reader.nextBoolean()
                    else -> reader.skipValue()
                }
            }

            reader.endObject()

            return AiSummaryResponse(atomProductionId, film, zalsanexStats, aiSummary, hasAiSummary)
        }
    }
}
