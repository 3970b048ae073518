/*
 * Holds a plan's billing cycle length in months, a program id, a concession discount percentage, a
 * display group and restrictions. parse reads these from JSON and delegates the display group and
 * restrictions to their own parsers. The Parcel constructor and writeToParcel carry the same
 * fields, with the discount passed as text so its BigDecimal value survives exactly.
 */
package org.welnovan.androidclient.app.models.catalog

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException
import java.math.BigDecimal

class SubscriptionPlanDetails() : Parcelable {
    companion object SubscriptionPlanDetailsParser {
        @JvmStatic
        @Throws(IOException::class)
        fun parse(jsonReader: JsonReader): SubscriptionPlanDetails? {
            val model = SubscriptionPlanDetails()
            jsonReader.beginObject()

            while (jsonReader.hasNext()) {
                when (jsonReader.nextName()) {
                    "billingCycleInMonths" -> model.billingCycleInMonths = jsonReader.nextInt()
                    "programId" -> model.programId = jsonReader.nextString()
                    "concessionDiscountPercentage" -> model.concessionDiscountPercentage = BigDecimal(jsonReader.nextString())
                    "displayGroup" -> model.displayGroup = SubscriptionPlanDisplayGroup.SubscriptionPlanDisplayGroupParser.parse(jsonReader)
                    "planRestrictions" -> model.planRestrictions = SubscriptionPlanRestrictions.SubscriptionPlanRestrictionsParser.parse(jsonReader)
                    else -> jsonReader.skipValue()
                }
            }

            jsonReader.endObject()
            return model
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionPlanDetails> {
            override fun createFromParcel(parcel: Parcel): SubscriptionPlanDetails? {
                return SubscriptionPlanDetails(parcel)
            }

            override fun newArray(size: Int): Array<SubscriptionPlanDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Defaults to zero, so a missing JSON key leaves 0 rather than null.
     */
    var concessionDiscountPercentage: BigDecimal = BigDecimal.ZERO
    var billingCycleInMonths: Int = 0
    var planRestrictions: SubscriptionPlanRestrictions? = null
    var displayGroup: SubscriptionPlanDisplayGroup? = null
    var programId: String? = null

    constructor(parcel: Parcel) : this() {
        billingCycleInMonths = parcel.readInt()
        planRestrictions = parcel.readParcelable(SubscriptionPlanRestrictions::class.java.classLoader)
        displayGroup = parcel.readParcelable(SubscriptionPlanDisplayGroup::class.java.classLoader)
        programId = parcel.readString()

        // The discount is the last value written, so it is read last. A null string falls back to
        // zero, and toString output such as 12.50 or 1E+3 parses back with the same value and
        // scale.
        val discountString = parcel.readString()
        concessionDiscountPercentage = if (discountString != null) BigDecimal(discountString) else BigDecimal.ZERO
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(billingCycleInMonths)
        parcel.writeParcelable(planRestrictions, flags)
        parcel.writeParcelable(displayGroup, flags)
        parcel.writeString(programId)
        parcel.writeString(concessionDiscountPercentage.toString())
    }
}
