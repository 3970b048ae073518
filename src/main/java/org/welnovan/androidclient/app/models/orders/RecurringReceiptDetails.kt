/*
 * Describes a recurring purchase on a receipt: its plan, offer and product ids, prepaid end date,
 * current billing cycle and updated product. parse reads it from a JSON object and hands nested
 * values to ActiveBillingCycle.parse, Product.parseProduct and OrderSummary.readAmountEntries. The
 * parcel pair copies every field except amountEntries, so an instance rebuilt from a parcel has an
 * empty list there.
 */
package org.welnovan.androidclient.app.models.orders

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import org.welnovan.androidclient.app.models.catalog.Product
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import java.io.IOException
import java.util.Date
import java.util.LinkedList

class RecurringReceiptDetails() : Parcelable {
	var planId: String? = null
	var activeBillingCycle: ActiveBillingCycle? = null
	var productId: String? = null
	var offerId: String? = null
	var prepaidEndDate: Date? = null
	var product: Product? = null
	// Not written to the parcel; only filled from JSON
	var amountEntries: List<*> = LinkedList<Any?>()

	constructor(parcel: Parcel) : this() {
		planId = parcel.readString()
		// A null nested object written by writeParcelable reads back as null. The class loader
		// lets the nested type be found.
		activeBillingCycle = parcel.readParcelable(ActiveBillingCycle::class.java.classLoader)
		productId = parcel.readString()
		offerId = parcel.readString()
		prepaidEndDate = parcel.readLong().takeIf { it != -1L }?.let { Date(it) }
		product = parcel.readParcelable(Product::class.java.classLoader)
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(planId)
		parcel.writeParcelable(activeBillingCycle, flags)
		parcel.writeString(productId)
		parcel.writeString(offerId)
		parcel.writeLong(prepaidEndDate?.time ?: -1)
		parcel.writeParcelable(product, flags)
	}

	companion object Parser {
		@JvmField
		val CREATOR = object : Parcelable.Creator<RecurringReceiptDetails> {
			override fun createFromParcel(parcel: Parcel): RecurringReceiptDetails {
				return RecurringReceiptDetails(parcel)
			}

			override fun newArray(size: Int): Array<RecurringReceiptDetails?> {
				return arrayOfNulls(size)
			}
		}

		@JvmStatic
		@Throws(IOException::class)
		fun parse(reader: JsonReader): RecurringReceiptDetails {
			val details = RecurringReceiptDetails()
			reader.beginObject()
			while (reader.hasNext()) {
				// Each nested parser consumes its whole value, so the loop resumes at the next
				// key. The JSON key updatedProduct, not product, fills the product field.
				when (reader.nextName()) {
					"planId" -> details.planId = reader.nextString()
					"activeBillingCycle" -> details.activeBillingCycle = ActiveBillingCycle.parse(reader)
					"productId" -> details.productId = reader.nextString()
					"offerId" -> details.offerId = reader.nextString()
					"prepaidEndDate" -> details.prepaidEndDate = DateHelper.parseDate(reader.nextString())
					"updatedProduct" -> details.product = Product.parseProduct(reader)
					"amountEntries" -> details.amountEntries = OrderSummary.readAmountEntries(reader)
					else -> reader.skipValue()
				}
			}
			reader.endObject()
			return details
		}
	}
}
