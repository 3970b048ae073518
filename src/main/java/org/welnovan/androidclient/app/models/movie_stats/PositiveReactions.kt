/*
 * Holds six per-emoji reaction counts for a review, built either from a JSON object by parse or
 * from a Parcel, with every count defaulting to 0.
 */
package org.welnovan.androidclient.app.models.movie_stats

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException

data class PositiveReactions(
    val fire: Int = 0,
    val joy: Int = 0,
    val eyes: Int = 0,
    val crying: Int = 0,
    val thinking: Int = 0,
    val yawning: Int = 0
) : Parcelable {
    /**
     * Reads six plain ints in declaration order, which must stay the same as the write order in
     * writeToParcel below.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fire)
        parcel.writeInt(joy)
        parcel.writeInt(eyes)
        parcel.writeInt(crying)
        parcel.writeInt(thinking)
        parcel.writeInt(yawning)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PositiveReactions> = object : Parcelable.Creator<PositiveReactions> {
            override fun createFromParcel(parcel: Parcel): PositiveReactions = PositiveReactions(parcel)
            override fun newArray(size: Int): Array<PositiveReactions?> = arrayOfNulls(size)
        }

        /**
         * Expects the reader positioned at an object. Each recognised key overwrites its zero
         * default and any other key is skipped, so {"fire": 3, "heart": 9} yields fire = 3 and the
         * rest 0. nextInt accepts a number or numeric string that fits an int and throws
         * otherwise, for example on 2.5.
         */
        @Throws(IOException::class)
        fun parse(reader: JsonReader): PositiveReactions {
            var fire = 0
            var joy = 0
            var eyes = 0
            var crying = 0
            var thinking = 0
            var yawning = 0

            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "fire" -> fire = reader.nextInt()
                    "joy" -> joy = reader.nextInt()
                    "eyes" -> eyes = reader.nextInt()
                    "crying" -> crying = reader.nextInt()
                    "thinking" -> thinking = reader.nextInt()
                    "yawning" -> yawning = reader.nextInt()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return PositiveReactions(fire, joy, eyes, crying, thinking, yawning)
        }
    }
}
