/*
 * Holds a code string and a text string, filled either from a JSON object by parse or from a
 * Parcel by the secondary constructor. writeToParcel emits the two nullable strings in the same
 * order the Parcel constructor reads them back.
 */
package org.welnovan.androidclient.app.models.catalog

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException

class SubscriptionIneligibilityReason() : Parcelable {
    companion object SubscriptionIneligibilityReasonParser {
        @Throws(IOException::class)
        fun parse(jsonReader: JsonReader): SubscriptionIneligibilityReason? {
            val model = SubscriptionIneligibilityReason()
            jsonReader.beginObject()
            while (jsonReader.hasNext()) {
                // Keys are matched exactly. Any other key, even one holding a nested object or
                // array, is consumed whole by skipValue so the loop stays aligned. A repeated key
                // overwrites the earlier value.
                when (jsonReader.nextName()) {
                    "reasonCode" -> model.reasonCode = jsonReader.nextString()
                    "reason" -> model.reason = jsonReader.nextString()
                    else -> jsonReader.skipValue()
                }
            }
            // endObject consumes the closing brace, leaving the reader just past this object so
            // that a parent parser can continue with its own keys.
            jsonReader.endObject()
            return model
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionIneligibilityReason> {
            override fun createFromParcel(parcel: Parcel): SubscriptionIneligibilityReason? {
                return SubscriptionIneligibilityReason(parcel)
            }

            override fun newArray(size: Int): Array<SubscriptionIneligibilityReason?> {
                return arrayOfNulls(size)
            }
        }
    }

    var reasonCode: String? = null
    var reason: String? = null

    constructor(parcel: Parcel) : this() {
        reasonCode = parcel.readString()
        reason = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reasonCode)
        parcel.writeString(reason)
    }
}
