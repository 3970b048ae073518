/*
 * Holds a group id, a display name and an integer sort order, read from JSON by parse or from a
 * Parcel. Fields absent from the JSON keep their defaults: null for the strings and 0 for
 * sortOrder. writeToParcel and the Parcel constructor share one field order.
 */
package org.welnovan.androidclient.app.models.catalog

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException

class SubscriptionPlanDisplayGroup() : Parcelable {
    companion object SubscriptionPlanDisplayGroupParser {
        @Throws(IOException::class)
        fun parse(jsonReader: JsonReader): SubscriptionPlanDisplayGroup? {
            val model = SubscriptionPlanDisplayGroup()
            jsonReader.beginObject()

            while (jsonReader.hasNext()) {
                when (jsonReader.nextName()) {
                    "groupId" -> model.groupId = jsonReader.nextString()
                    "groupDisplayName" -> model.groupDisplayName = jsonReader.nextString()
                    "sortOrder" -> model.sortOrder = jsonReader.nextInt()
                    else -> jsonReader.skipValue()
                }
            }

            jsonReader.endObject()
            return model
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionPlanDisplayGroup> {
            override fun createFromParcel(parcel: Parcel): SubscriptionPlanDisplayGroup? {
                return SubscriptionPlanDisplayGroup(parcel)
            }

            override fun newArray(size: Int): Array<SubscriptionPlanDisplayGroup?> {
                return arrayOfNulls(size)
            }
        }
    }

    var groupId: String? = null
    var groupDisplayName: String? = null
    var sortOrder: Int = 0

    /**
     * Reads the two strings and then the int, in the order writeToParcel writes them. A changed
     * order would read the sort value's bytes as a string.
     */
    constructor(parcel: Parcel) : this() {
        groupId = parcel.readString()
        groupDisplayName = parcel.readString()
        sortOrder = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupId)
        parcel.writeString(groupDisplayName)
        parcel.writeInt(sortOrder)
    }
}
