/*
 * Turns a movie stats JSON object into an immutable response and carries it between Android
 * components as a Parcelable. fromJson walks the object's keys once and hands nested objects to
 * the parse functions of the nested model types. The Parcel constructor and writeToParcel mirror
 * each other field by field. Keys missing from the JSON keep the starting defaults, so a sparse
 * payload still yields a complete object.
 */
package org.welnovan.androidclient.app.models.movie_stats

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import android.util.JsonToken
import java.io.IOException

/**
 * Parcelable model of the movie stats payload. film and zalsanexStats are never null and fall
 * back to their no-arg defaults.
 */
data class MovieStatsResponse(
    val atomProductionId: String,
    val film: Film,
    val zalsanexStats: ZalsanexStats,
    val aiSummary: AiSummary?,
    val hasAiSummary: Boolean,
    val queueStats: QueueStats? = null
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * in one place but not the other shifts every later read. A null string read back becomes an
     * empty id.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readParcelable<Film>(Film::class.java.classLoader) ?: Film(),
        parcel.readParcelable<ZalsanexStats>(ZalsanexStats::class.java.classLoader) ?: ZalsanexStats(),
        parcel.readParcelable(AiSummary::class.java.classLoader),
        parcel.readByte() != 0.toByte(),
        parcel.readParcelable(QueueStats::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(atomProductionId)
        parcel.writeParcelable(film, flags)
        parcel.writeParcelable(zalsanexStats, flags)
        parcel.writeParcelable(aiSummary, flags)
        // Booleans travel as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        parcel.writeByte(if (hasAiSummary) 1 else 0)
        parcel.writeParcelable(queueStats, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MovieStatsResponse> = object : Parcelable.Creator<MovieStatsResponse> {
            override fun createFromParcel(parcel: Parcel): MovieStatsResponse = MovieStatsResponse(parcel)
            override fun newArray(size: Int): Array<MovieStatsResponse?> = arrayOfNulls(size)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun fromJson(reader: JsonReader): MovieStatsResponse {
            var atomProductionId = ""
            var film = Film()
            var zalsanexStats = ZalsanexStats()
            var aiSummary: AiSummary? = null
            var hasAiSummary = false
            var queueStats: QueueStats? = null

            reader.beginObject()
            while (reader.hasNext()) {
                // Unknown keys go to skipValue so extra server fields don't stop parsing.
                // ai_summary is peeked for a JSON null, which nextNull consumes, leaving aiSummary
                // null before any nested parse is tried. For example {"has_ai_summary": true}
                // gives an empty id, default film and stats, and null summary and queue stats.
                when (reader.nextName()) {
                    "atom_production_id" -> atomProductionId = reader.nextString() ?: ""
                    "film" -> film = Film.parse(reader)
                    "zalsanex_stats" -> zalsanexStats = ZalsanexStats.parse(reader)
                    "ai_summary" -> aiSummary = if (reader.peek() == JsonToken.NULL) { reader.nextNull(); null } else AiSummary.parse(reader)
                    "has_ai_summary" -> hasAiSummary = reader.nextBoolean()
                    "queue_stats" -> queueStats = QueueStats.parse(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return MovieStatsResponse(atomProductionId, film, zalsanexStats, aiSummary, hasAiSummary, queueStats)
        }
    }
}
