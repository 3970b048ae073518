/*
 * Holds one review with its rating, vote counts, tags, timestamps and two Contact references,
 * built from JSON or rebuilt from a Parcel. parse dispatches nested values to helpers: voteSummary
 * goes to parseVoteSummary, which writes into the same Review, tags go to parseTags, and customer
 * and helpfulFriend go to Contact.readContact. parseList calls parse for each array element.
 * writeToParcel and the Parcel constructor must list fields in the same order, including the two
 * contacts placed before the timestamps.
 */
package org.welnovan.androidclient.app.models.reviews

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.util.LinkedList
import org.welnovan.androidclient.app.models.contacts.Contact

class Review() : Parcelable {
    var reviewId: Long = 0
    var itemId: String? = null
    var starRating: Int = 0
    var comment: String? = null
    var notHelpfulVoteCount: Int = 0
    var helpfulVoteCount: Int = 0
    var spoiler: Boolean = false
    /**
     * Nullable because a null list written with writeStringList comes back as null from
     * createStringArrayList.
     */
    var tags: List<String>? = LinkedList()
    var created: String? = null
    var updated: String? = null
    var isVerified: Boolean = false
    var customer: Contact? = null
    var helpfulFriend: Contact? = null

    /**
     * Field order mirrors writeToParcel exactly: the contacts come before created and updated here
     * as well, and a mismatch would misread every later value.
     */
    constructor(parcel: Parcel) : this() {
        reviewId = parcel.readLong()
        itemId = parcel.readString()
        starRating = parcel.readInt()
        comment = parcel.readString()
        notHelpfulVoteCount = parcel.readInt()
        helpfulVoteCount = parcel.readInt()
        // Booleans are stored as one byte, and any nonzero byte reads as true.
        spoiler = parcel.readByte() != 0.toByte()
        tags = parcel.createStringArrayList()
        // Passing Contact's class loader lets the parcel resolve the Contact class; a contact
        // written as null comes back as null.
        customer = parcel.readParcelable(Contact::class.java.classLoader)
        helpfulFriend = parcel.readParcelable(Contact::class.java.classLoader)
        created = parcel.readString()
        updated = parcel.readString()
        isVerified = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(reviewId)
        parcel.writeString(itemId)
        parcel.writeInt(starRating)
        parcel.writeString(comment)
        parcel.writeInt(notHelpfulVoteCount)
        parcel.writeInt(helpfulVoteCount)
        // Written as 1 or 0 so the constructor's nonzero test restores it.
        parcel.writeByte(if (spoiler) 1 else 0)
        parcel.writeStringList(tags)
        parcel.writeParcelable(customer, flags)
        parcel.writeParcelable(helpfulFriend, flags)
        parcel.writeString(created)
        parcel.writeString(updated)
        parcel.writeByte(if (isVerified) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Review> {
            override fun createFromParcel(parcel: Parcel): Review {
                return Review(parcel)
            }

            override fun newArray(size: Int): Array<Review?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Flattens the nested vote object into two fields on result; a count missing from the
         * object stays 0. nextInt throws NumberFormatException for a value such as 2.5.
         */
        fun parseVoteSummary(reader: JsonReader, result: Review) {
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "helpfulVoteCount" -> result.helpfulVoteCount = reader.nextInt()
                    "notHelpfulVoteCount" -> result.notHelpfulVoteCount = reader.nextInt()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        }

        /**
         * Each element must be a string or a number, because nextString rejects null, object and
         * array values.
         */
        fun parseTags(reader: JsonReader): List<String> {
            val res: MutableList<String> = LinkedList()

            reader.beginArray()
            while (reader.hasNext()) {
                res.add(reader.nextString())
            }
            reader.endArray()

            return res
        }

        @JvmStatic
        fun parse(reader: JsonReader): Review {
            val result =
                Review()
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "spoiler" -> result.spoiler = reader.nextBoolean()
                    "voteSummary" -> parseVoteSummary(reader, result)
                    "itemId" -> result.itemId = reader.nextString()
                    "reviewId" -> result.reviewId = reader.nextLong()
                    "updated" -> result.updated = reader.nextString()
                    "helpfulFriend" -> result.helpfulFriend = Contact.readContact(reader)
                    "tags" -> result.tags = parseTags(reader)
                    "customer" -> result.customer = Contact.readContact(reader)
                    "comment" -> result.comment = reader.nextString()
                    "created" -> result.created = reader.nextString()
                    "isVerified" -> result.isVerified = reader.nextBoolean()
                    "starRating" -> result.starRating = reader.nextInt()
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
            return result
        }

        @JvmStatic
        fun parseList(reader: JsonReader): List<Review> {
            // An empty array yields an empty list, and reviews keep the order they have in the
            // array.
            val res: MutableList<Review> = LinkedList()

            reader.beginArray()
            while (reader.hasNext()) {
                res.add(parse(reader))
            }
            reader.endArray()

            return res
        }
    }
}
