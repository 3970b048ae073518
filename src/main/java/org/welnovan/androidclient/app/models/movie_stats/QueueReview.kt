/*
 * Models one review shown in a movie's queue and reads it from JSON, alone with parse or as an
 * array with parseList, or from a Parcel. parseList calls parse once per array element, and parse
 * hands the positiveReactions object to PositiveReactions.parse. A review therefore carries its
 * reaction breakdown alongside a separate positiveReactionCount taken straight from the JSON.
 * Every field has a default, so a review missing keys still builds, and only positiveReactions can
 * be null.
 */
package org.welnovan.androidclient.app.models.movie_stats

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException

/**
 * Field order here fixes the positional arguments that the Parcel constructor below must follow.
 */
data class QueueReview(
    val id: String = "",
    val review: String = "",
    val date: String = "",
    val profilePicture: String = "",
    val displayName: String = "",
    val sentiment: String = "",
    val positiveReactionCount: Int = 0,
    val positiveReactions: PositiveReactions? = null,
    val replyCount: Int = 0,
    val spoiler: Boolean = false,
    val rank: Int = 0,
    val deepLinkToComment: String = "",
    val deepLinkToUser: String = ""
) : Parcelable {
    /**
     * Arguments are positional, so they must follow both the primary constructor's field order and
     * the write order in writeToParcel; swapping two String reads would silently swap, say, date
     * and review. A null positiveReactions is written as a null marker and reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readParcelable(PositiveReactions::class.java.classLoader),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(review)
        parcel.writeString(date)
        parcel.writeString(profilePicture)
        parcel.writeString(displayName)
        parcel.writeString(sentiment)
        parcel.writeInt(positiveReactionCount)
        parcel.writeParcelable(positiveReactions, flags)
        parcel.writeInt(replyCount)
        parcel.writeByte(if (spoiler) 1 else 0)
        parcel.writeInt(rank)
        parcel.writeString(deepLinkToComment)
        parcel.writeString(deepLinkToUser)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QueueReview> = object : Parcelable.Creator<QueueReview> {
            override fun createFromParcel(parcel: Parcel): QueueReview = QueueReview(parcel)
            override fun newArray(size: Int): Array<QueueReview?> = arrayOfNulls(size)
        }

        @Throws(IOException::class)
        fun parse(reader: JsonReader): QueueReview {
            var id = ""
            var review = ""
            var date = ""
            var profilePicture = ""
            var displayName = ""
            var sentiment = ""
            var positiveReactionCount = 0
            var positiveReactions: PositiveReactions? = null
            var replyCount = 0
            var spoiler = false
            var rank = 0
            var deepLinkToComment = ""
            var deepLinkToUser = ""

            reader.beginObject()
            while (reader.hasNext()) {
                // JSON keys here are camelCase, unlike the snake_case keys in MovieStatsResponse.
                // A key spelled any other way falls to skipValue and its field keeps the default.
                when (reader.nextName()) {
                    "id" -> id = reader.nextString() ?: ""
                    "review" -> review = reader.nextString() ?: ""
                    "date" -> date = reader.nextString() ?: ""
                    "profilePicture" -> profilePicture = reader.nextString() ?: ""
                    "displayName" -> displayName = reader.nextString() ?: ""
                    "sentiment" -> sentiment = reader.nextString() ?: ""
                    "positiveReactionCount" -> positiveReactionCount = reader.nextInt()
                    "positiveReactions" -> positiveReactions = PositiveReactions.parse(reader)
                    "replyCount" -> replyCount = reader.nextInt()
                    "spoiler" -> spoiler = reader.nextBoolean()
                    "rank" -> rank = reader.nextInt()
                    "deepLinkToComment" -> deepLinkToComment = reader.nextString() ?: ""
                    "deepLinkToUser" -> deepLinkToUser = reader.nextString() ?: ""
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            // Named arguments keep this call correct even if the field order changes, unlike the
            // positional Parcel constructor.
            return QueueReview(
                id = id,
                review = review,
                date = date,
                profilePicture = profilePicture,
                displayName = displayName,
                sentiment = sentiment,
                positiveReactionCount = positiveReactionCount,
                positiveReactions = positiveReactions,
                replyCount = replyCount,
                spoiler = spoiler,
                rank = rank,
                deepLinkToComment = deepLinkToComment,
                deepLinkToUser = deepLinkToUser
            )
        }

        /**
         * Expects the reader at a JSON array whose elements are all objects. An empty array
         * returns an empty list, and reviews keep their array order.
         */
        @Throws(IOException::class)
        fun parseList(reader: JsonReader): List<QueueReview> {
            val reviews = mutableListOf<QueueReview>()
            reader.beginArray()
            while (reader.hasNext()) {
                reviews.add(parse(reader))
            }
            reader.endArray()
            return reviews
        }
    }
}
