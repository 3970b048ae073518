/*
 * Counts a plan's available, consumed and leased tickets plus an event count, each an Int that
 * defaults to 0. parse fills them from a JSON object and skips other keys. SubscriptionPlan
 * exposes availableTickets through its entitlementsAvailableTickets property.
 */
package org.welnovan.androidclient.app.models.catalog

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException

class SubscriptionPlanEntitlements() : Parcelable {
    companion object SubscriptionPlanEntitlementsParser {
        @Throws(IOException::class)
        fun parse(jsonReader: JsonReader): SubscriptionPlanEntitlements? {
            val model = SubscriptionPlanEntitlements()
            jsonReader.beginObject()

            while (jsonReader.hasNext()) {
                // Keys may arrive in any order, and each is stored on its own. Nothing here checks
                // that the counts add up or are non-negative, and a repeated key keeps its last
                // value.
                when (jsonReader.nextName()) {
                    "consumedTickets" -> model.consumedTickets = jsonReader.nextInt()
                    "leasedTickets" -> model.leasedTickets = jsonReader.nextInt()
                    "availableTickets" -> model.availableTickets = jsonReader.nextInt()
                    "eventCount" -> model.eventCount = jsonReader.nextInt()
                    else -> jsonReader.skipValue()
                }
            }

            jsonReader.endObject()
            return model
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionPlanEntitlements> {
            override fun createFromParcel(parcel: Parcel): SubscriptionPlanEntitlements? {
                return SubscriptionPlanEntitlements(parcel)
            }

            override fun newArray(size: Int): Array<SubscriptionPlanEntitlements?> {
                return arrayOfNulls(size)
            }
        }
    }

    var availableTickets: Int = 0
    var consumedTickets: Int = 0
    var leasedTickets: Int = 0
    var eventCount: Int = 0

    /**
     * The Parcel order is available, consumed, leased, then eventCount. This differs from the JSON
     * key order but must stay identical to writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        availableTickets = parcel.readInt()
        consumedTickets = parcel.readInt()
        leasedTickets = parcel.readInt()
        eventCount = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(availableTickets)
        parcel.writeInt(consumedTickets)
        parcel.writeInt(leasedTickets)
        parcel.writeInt(eventCount)
    }
}
