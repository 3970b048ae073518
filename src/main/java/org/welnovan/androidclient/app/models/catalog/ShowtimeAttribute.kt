/*
 * Models one showtime attribute, filled either from a JSON object through parse or from a Parcel,
 * and written back to a Parcel in the same field order it is read. parseMap reads a JSON object
 * whose member values are attribute objects into a map keyed by the member names. mergeTags
 * flattens the tags of that map into one sorted list without duplicates. tags starts as an empty
 * list, so parsing and merging can append to it without null checks.
 */
package org.welnovan.androidclient.app.models.catalog

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import androidx.collection.ArraySet
import java.util.LinkedList

class ShowtimeAttribute : Parcelable {
    var name: String? = null
    var attributeType: String? = null
    var iconUrl: String? = null
    var friendlyName: String? = null
    var description: String? = null
    /**
     * After unparceling this holds the list createStringArrayList returns, so code should rely
     * only on MutableList, not on LinkedList.
     */
    var tags: MutableList<String> = LinkedList()

    constructor()

    /**
     * Reads the fields in exactly the order writeToParcel writes them, because Parcel data carries
     * no names; changing one side alone shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        attributeType = parcel.readString()
        iconUrl = parcel.readString()
        friendlyName = parcel.readString()
        description = parcel.readString()
        tags = parcel.createStringArrayList() ?: LinkedList()
    }

    /**
     * Case-sensitive exact match, so a null or lower-case type is not primary.
     */
    val isPrimary: Boolean
        get() = attributeType == "PRIMARY"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(attributeType)
        dest.writeString(iconUrl)
        dest.writeString(friendlyName)
        dest.writeString(description)
        dest.writeStringList(tags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShowtimeAttribute> = object : Parcelable.Creator<ShowtimeAttribute> {
            override fun createFromParcel(parcel: Parcel): ShowtimeAttribute = ShowtimeAttribute(parcel)
            override fun newArray(size: Int): Array<ShowtimeAttribute?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun mergeTags(showtimeAttributeMap: HashMap<String, ShowtimeAttribute>): List<String> {
            val tags = ArraySet<String>()
            showtimeAttributeMap.values.forEach { attribute ->
                tags.addAll(attribute.tags)
            }
            return tags.toList().sorted()
        }

        fun parse(reader: JsonReader): ShowtimeAttribute {
            val attribute = ShowtimeAttribute()

            reader.beginObject()
            while (reader.hasNext()) {
                // The JSON key iconUrlV2 fills iconUrl. Unknown keys are skipped, and a JSON null
                // for a known string key makes nextString throw.
                when (reader.nextName()) {
                    "name" -> attribute.name = reader.nextString()
                    "attributeType" -> attribute.attributeType = reader.nextString()
                    "iconUrlV2" -> attribute.iconUrl = reader.nextString()
                    "friendlyName" -> attribute.friendlyName = reader.nextString()
                    "description" -> attribute.description = reader.nextString()
                    "tags" -> {
                        reader.beginArray()
                        while (reader.hasNext()) {
                            // Tags are appended to the existing list, so repeated tags keys in one
                            // object accumulate.
                            attribute.tags.add(reader.nextString())
                        }
                        reader.endArray()
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return attribute
        }

        @JvmStatic
        fun parseMap(reader: JsonReader): HashMap<String, ShowtimeAttribute> {
            val map = hashMapOf<String, ShowtimeAttribute>()

            reader.beginObject()
            while (reader.hasNext()) {
                val key = reader.nextName()
                // parse consumes the whole value object and leaves the reader at the next name; a
                // repeated key replaces the earlier entry.
                map[key] = parse(reader)
            }
            reader.endObject()

            return map
        }
    }
}
