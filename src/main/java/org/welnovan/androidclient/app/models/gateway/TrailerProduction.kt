/*
 * Links a production id and a video id to an optional Production, read from JSON or moved through
 * a Parcel. parse fills only the two ids, so production stays null after JSON parsing. Only the
 * Parcel path carries it: writeToParcel writes the ids and then the production, and the
 * constructor that CREATOR calls reads them back in that order.
 */
package org.welnovan.androidclient.app.models.gateway

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import org.welnovan.androidclient.app.models.catalog.Production

class TrailerProduction(
    var productionId: String? = null,
    var videoId: String? = null,
    var production: Production? = null
) : Parcelable {

    /**
     * Kotlin evaluates these arguments left to right, so the reads follow the write order:
     * productionId, videoId, production.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Production::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productionId)
        parcel.writeString(videoId)
        parcel.writeParcelable(production, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrailerProduction> = object : Parcelable.Creator<TrailerProduction> {
            override fun createFromParcel(parcel: Parcel): TrailerProduction {
                return TrailerProduction(parcel)
            }

            override fun newArray(size: Int): Array<TrailerProduction?> {
                return arrayOfNulls(size)
            }
        }

        fun parse(reader: JsonReader): TrailerProduction {
            val trailerProduction = TrailerProduction()
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "productionId" -> trailerProduction.productionId = reader.nextString()
                    "videoId" -> trailerProduction.videoId = reader.nextString()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return trailerProduction
        }
    }
}
