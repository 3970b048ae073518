/*
 * Records whether a plan can be subscribed to, parsed from JSON or restored from a Parcel, with an
 * optional nested reason that SubscriptionIneligibilityReason parses and parcels. isAllowed looks
 * only at the code of that reason, not at isEligible.
 */
package org.welnovan.androidclient.app.models.catalog

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

class SubscriptionEligibility : Parcelable {
    var planId: String? = null
    var isEligible: Boolean = false
    var ineligibilityReason: SubscriptionIneligibilityReason? = null

    constructor()

    @Suppress("DEPRECATION")
    constructor(parcel: Parcel) : this() {
        planId = parcel.readString()
        // The boolean travels as a single byte, 1 or 0, matching writeByte below; any nonzero byte
        // reads as true.
        isEligible = parcel.readByte() != 0.toByte()
        ineligibilityReason = parcel.readParcelable(SubscriptionIneligibilityReason::class.java.classLoader)
    }

    /**
     * True when there is no reason or its code differs from "1004", so an ineligible plan with no
     * reason still counts as allowed.
     */
    fun isAllowed(): Boolean = "1004" != ineligibilityReason?.reasonCode

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(planId)
        dest.writeByte(if (isEligible) 1 else 0)
        // writeParcelable also records a null value, so a missing reason comes back as null.
        dest.writeParcelable(ineligibilityReason, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionEligibility> = object : Parcelable.Creator<SubscriptionEligibility> {
            override fun createFromParcel(parcel: Parcel): SubscriptionEligibility = SubscriptionEligibility(parcel)
            override fun newArray(size: Int): Array<SubscriptionEligibility?> = arrayOfNulls(size)
        }

        fun parse(reader: JsonReader): SubscriptionEligibility {
            val eligibility = SubscriptionEligibility()

            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "planId" -> eligibility.planId = reader.nextString()
                    "isEligible" -> eligibility.isEligible = reader.nextBoolean()
                    "ineligibilityReason" -> eligibility.ineligibilityReason = SubscriptionIneligibilityReason.parse(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return eligibility
        }
    }
}
