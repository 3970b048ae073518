/*
 * Holds a category's id, name and short name, filled either from a JSON object by parse or from a
 * Parcel by the secondary constructor, and written back out by writeToParcel. The parcel
 * constructor must read the three strings in the same order writeToParcel writes them, since
 * Parcel fields are positional and carry no names.
 */
package org.welnovan.androidclient.app.models.melrerix

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

class MelreRixCategory() : Parcelable {
    var id: String = ""
    var name: String = ""
    var shortName: String = ""

    /**
     * Any null string read back becomes empty, so no field is null after unparceling.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        shortName = parcel.readString() ?: ""
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(shortName)
    }

    companion object parser {
        fun parse(reader: JsonReader): MelreRixCategory {
            val category = MelreRixCategory()

            reader.beginObject()

            // Absent keys keep their empty defaults, a repeated key overwrites the earlier value,
            // and unknown keys are skipped whole, nested objects included.
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "name" -> category.name = reader.nextString()
                    "id" -> category.id = reader.nextString()
                    "shortName" -> category.shortName = reader.nextString()
                    else -> reader.skipValue()
                }
            }

            reader.endObject()

            return category
        }


        @JvmField
        val CREATOR = object : Parcelable.Creator<MelreRixCategory> {
            override fun createFromParcel(parcel: Parcel): MelreRixCategory {
                return MelreRixCategory(parcel)
            }

            override fun newArray(size: Int): Array<MelreRixCategory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
