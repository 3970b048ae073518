/*
 * Models one subscription plan with its product, status, billing cycle, ticket entitlements,
 * payment instrument and two optional dates. parse fills it from a JSON object, handing nested
 * objects to the parsers of Product, ActiveBillingCycle, SubscriptionPlanEntitlements and
 * PaymentMethod, and turning date strings into Date through DateHelper. The Parcel constructor and
 * writeToParcel mirror each other field by field, storing each absent date as -1.
 */
package org.welnovan.androidclient.app.models.catalog

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException
import java.util.Date
import org.welnovan.androidclient.app.models.orders.ActiveBillingCycle
import org.welnovan.androidclient.app.models.wallet.PaymentMethod
import org.welnovan.androidclient.app.viewhelpers.DateHelper

class SubscriptionPlan() : Parcelable {
    var id: String? = null
    var productId: String? = null
    var product: Product? = null
    var status: String? = null
    var statusMessage: String? = null
    var billingCycle: ActiveBillingCycle? = null
    var entitlements: SubscriptionPlanEntitlements? = null
    var paymentMethod: PaymentMethod? = null
    /**
     * Stays 0 when the JSON has no such key.
     */
    var minimumSubContractCycles: Int = 0
    var expiryDate: Date? = null
    var prepaidEndDate: Date? = null
    /**
     * Yields 0 instead of null when no entitlements object was parsed, so a plan without an
     * entitlements key reports 0 available tickets.
     */
    val entitlementsAvailableTickets: Int
        get() = entitlements?.availableTickets ?: 0

    companion object SubscriptionPlanParser {
        @JvmStatic
        @Throws(IOException::class)
        fun parse(jsonReader: JsonReader): SubscriptionPlan {
            val model = SubscriptionPlan()
            jsonReader.beginObject()

            while (jsonReader.hasNext()) {
                // Two JSON keys differ from the field names: activeBillingCycle fills
                // billingCycle, and paymentInstrument fills paymentMethod through
                // PaymentMethod.readPayPalOrCreditCard. Keys not listed are skipped.
                when (jsonReader.nextName()) {
                    "id" -> model.id = jsonReader.nextString()
                    "productId" -> model.productId = jsonReader.nextString()
                    "product" -> model.product = Product.parseProduct(jsonReader)
                    "status" -> model.status = jsonReader.nextString()
                    "statusMessage" -> model.statusMessage = jsonReader.nextString()
                    "activeBillingCycle" -> model.billingCycle = ActiveBillingCycle.parse(jsonReader)
                    "entitlements" -> model.entitlements = SubscriptionPlanEntitlements.SubscriptionPlanEntitlementsParser.parse(jsonReader)
                    "paymentInstrument" -> model.paymentMethod = PaymentMethod.readPayPalOrCreditCard(jsonReader)
                    "minimumSubContractCycles" -> model.minimumSubContractCycles = jsonReader.nextInt()
                    "expiryDate" -> model.expiryDate = DateHelper.parseDate(jsonReader.nextString())
                    "prepaidEndDate" -> model.prepaidEndDate = DateHelper.parseDate(jsonReader.nextString())

                    else -> jsonReader.skipValue()
                }
            }

            jsonReader.endObject()
            return model
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionPlan> {
            override fun createFromParcel(parcel: Parcel): SubscriptionPlan? {
                return SubscriptionPlan(parcel)
            }

            override fun newArray(size: Int): Array<SubscriptionPlan?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        productId = parcel.readString()
        product = parcel.readParcelable(Product::class.java.classLoader)
        status = parcel.readString()
        statusMessage = parcel.readString()
        billingCycle = parcel.readParcelable(ActiveBillingCycle::class.java.classLoader)
        entitlements = parcel.readParcelable(SubscriptionPlanEntitlements::class.java.classLoader)
        paymentMethod = parcel.readParcelable(PaymentMethod::class.java.classLoader)
        minimumSubContractCycles = parcel.readInt()

        // Dates travel as epoch milliseconds, with -1 meaning null. A null expiryDate written as
        // -1 restores as null, while a stored 1000 becomes Date(1000).
        var dateMls = parcel.readLong()
        if (dateMls != -1L) {
            expiryDate = Date(dateMls)
        }

        // The same variable is reused for the second date, which must be read after the expiry
        // date to match the write order.
        dateMls = parcel.readLong()
        if (dateMls != -1L) {
            prepaidEndDate = Date(dateMls)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order is the read order of the Parcel constructor. Adding, removing or reordering
     * a write without the matching read shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(productId)
        parcel.writeParcelable(product, flags)
        parcel.writeString(status)
        parcel.writeString(statusMessage)
        parcel.writeParcelable(billingCycle, flags)
        parcel.writeParcelable(entitlements, flags)
        parcel.writeParcelable(paymentMethod, flags)
        parcel.writeInt(minimumSubContractCycles)
        // The Elvis operator writes -1 for a null date, which the constructor treats as absence.
        parcel.writeLong(expiryDate?.time ?: -1)
        parcel.writeLong(prepaidEndDate?.time ?: -1)
    }
}
