/*
 * Pairs an active plan with an eligibility object, built either from JSON by handing each nested
 * object to that type's own parser or from a Parcel. Either field stays null when its key is
 * absent. The Parcel constructor must read the two nested parcelables in the order writeToParcel
 * writes them: plan first, then eligibility.
 */
package org.welnovan.androidclient.app.models.catalog

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException

class SubscriptionInfo() : Parcelable {
    var activePlan: SubscriptionPlan? = null
    var eligibility: SubscriptionEligibility? = null

    companion object SubscriptionInfoParser {
        @JvmStatic
        @Throws(IOException::class)
        fun parse(jsonReader: JsonReader): SubscriptionInfo? {
            val model = SubscriptionInfo()
            jsonReader.beginObject()

            while (jsonReader.hasNext()) {
                // Each nested parser gets this same reader positioned at the value and must
                // consume the whole object; otherwise the next nextName call here would meet the
                // wrong token.
                when (jsonReader.nextName()) {
                    "activePlan" -> model.activePlan = SubscriptionPlan.SubscriptionPlanParser.parse(jsonReader)
                    "eligibility" -> model.eligibility = SubscriptionEligibility.parse(jsonReader)
                    else -> jsonReader.skipValue()
                }
            }

            jsonReader.endObject()
            return model
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionInfo> {
            override fun createFromParcel(parcel: Parcel): SubscriptionInfo? {
                return SubscriptionInfo(parcel)
            }

            override fun newArray(size: Int): Array<SubscriptionInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        // Passing the nested type's class loader lets readParcelable resolve the class that
        // writeParcelable recorded. A null written there reads back as null.
        activePlan = parcel.readParcelable(SubscriptionPlan::class.java.classLoader)
        eligibility = parcel.readParcelable(SubscriptionEligibility::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(activePlan, flags)
        parcel.writeParcelable(eligibility, flags)
    }
}
