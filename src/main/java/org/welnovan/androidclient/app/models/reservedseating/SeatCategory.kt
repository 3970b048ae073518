/*
 * Describes one category of reserved seat, filled from JSON by parse or rebuilt from a Parcel.
 * parseList reads an array by calling parse once per element. The parcel carries five strings,
 * written and read in the same fixed order. The image bitmap is neither parsed nor parceled, so it
 * is null after both paths and has to be set separately, for example after loading imageUrl.
 */
package org.welnovan.androidclient.app.models.reservedseating

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.util.LinkedList

class SeatCategory() : Parcelable {
    var seatType: String? = null
    var displayName: String? = null
    var imageUrl: String? = null
    var description: String? = null
    /**
     * Not part of the parcel, so an instance recreated through CREATOR always has a null image.
     */
    var image: Bitmap? = null
    var dialogMessage: String? = null

    /**
     * Must read strings in exactly the order writeToParcel writes them; a null written for a field
     * comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        seatType = parcel.readString()
        displayName = parcel.readString()
        imageUrl = parcel.readString()
        description = parcel.readString()
        dialogMessage = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(seatType)
        parcel.writeString(displayName)
        parcel.writeString(imageUrl)
        parcel.writeString(description)
        parcel.writeString(dialogMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SeatCategory> {
            override fun createFromParcel(parcel: Parcel): SeatCategory {
                return SeatCategory(parcel)
            }

            override fun newArray(size: Int): Array<SeatCategory?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Every known key is read with nextString, which throws IllegalStateException on a JSON
         * null, object or array value. Missing keys leave the field null.
         */
        fun parse(reader: JsonReader): SeatCategory {
            val result =
                SeatCategory()
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "description" -> result.description = reader.nextString()
                    "imageUrl" -> result.imageUrl = reader.nextString()
                    "seatType" -> result.seatType = reader.nextString()
                    "displayName" -> result.displayName = reader.nextString()
                    "dialogMessage" -> result.dialogMessage = reader.nextString()
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
            return result
        }

        @JvmStatic
        fun parseList(reader: JsonReader): List<SeatCategory> {
            // Returns an empty list for an empty array.
            val res: MutableList<SeatCategory> = LinkedList()

            reader.beginArray()
            while (reader.hasNext()) {
                res.add(parse(reader))
            }
            reader.endArray()

            return res
        }
    }
}
