/*
 * Carries three limits: events per billing cycle, tickets per billing cycle and tickets per event,
 * each 0 when not supplied. parse fills them from JSON. The Parcel constructor and writeToParcel
 * carry them in a fixed order that differs from the declaration order.
 */
package org.welnovan.androidclient.app.models.catalog

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException

class SubscriptionPlanRestrictions() : Parcelable {
    companion object SubscriptionPlanRestrictionsParser {
        @Throws(IOException::class)
        fun parse(jsonReader: JsonReader): SubscriptionPlanRestrictions? {
            val model = SubscriptionPlanRestrictions()
            jsonReader.beginObject()

            while (jsonReader.hasNext()) {
                when (jsonReader.nextName()) {
                    "maxEventsPerBillingCycle" -> model.maxEventsPerBillingCycle = jsonReader.nextInt()
                    "maxTicketsPerBillingCycle" -> model.maxTicketsPerBillingCycle = jsonReader.nextInt()
                    "maxTicketsPerEvent" -> model.maxTicketsPerEvent = jsonReader.nextInt()
                    else -> jsonReader.skipValue()
                }
            }

            jsonReader.endObject()
            return model
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionPlanRestrictions> {
            override fun createFromParcel(parcel: Parcel): SubscriptionPlanRestrictions? {
                return SubscriptionPlanRestrictions(parcel)
            }

            override fun newArray(size: Int): Array<SubscriptionPlanRestrictions?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A value of 0 cannot be told apart from a key that was missing in the JSON.
     */
    var maxEventsPerBillingCycle: Int = 0
    var maxTicketsPerBillingCycle: Int = 0
    var maxTicketsPerEvent: Int = 0

    /**
     * Reads maxTicketsPerEvent before maxTicketsPerBillingCycle, matching writeToParcel. Reading
     * in declaration order instead would swap those two limits, so 4 per event and 20 per cycle
     * would come back as 20 and 4.
     */
    constructor(parcel: Parcel) : this() {
        maxEventsPerBillingCycle = parcel.readInt()
        maxTicketsPerEvent = parcel.readInt()
        maxTicketsPerBillingCycle = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(maxEventsPerBillingCycle)
        parcel.writeInt(maxTicketsPerEvent)
        parcel.writeInt(maxTicketsPerBillingCycle)
    }
}
