/*
 * Holds one subscription's billing-cycle state and moves it two ways: parse builds it from a JSON
 * object, while writeToParcel and the parcel constructor carry it across Android parcels. Both
 * parcel methods must handle the four fields in the same order, because a Parcel carries no field
 * names.
 */
package org.welnovan.androidclient.app.models.orders

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import java.io.IOException
import java.util.Date

class ActiveBillingCycle() : Parcelable {

	var subscriptionId: String? = null
	var nextBillingDate: Date? = null
	var endDate: Date? = null
	var currentCycle: Int = 0

	constructor(parcel: Parcel) : this() {
		subscriptionId = parcel.readString()
		// A null date is sent as -1 epoch milliseconds. On reading, -1 turns back into null and
		// any other value becomes a Date.
		nextBillingDate = parcel.readLong().takeIf { it != -1L }?.let { Date(it) }
		endDate = parcel.readLong().takeIf { it != -1L }?.let { Date(it) }
		currentCycle = parcel.readInt()
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(subscriptionId)
		// Writes -1 for a null date, which the parcel constructor maps back to null.
		parcel.writeLong(nextBillingDate?.time ?: -1)
		parcel.writeLong(endDate?.time ?: -1)
		parcel.writeInt(currentCycle)
	}

	companion object Parser {
		@JvmField
		val CREATOR = object : Parcelable.Creator<ActiveBillingCycle> {
			override fun createFromParcel(parcel: Parcel): ActiveBillingCycle {
				return ActiveBillingCycle(parcel)
			}

			override fun newArray(size: Int): Array<ActiveBillingCycle?> {
				return arrayOfNulls(size)
			}
		}

		@Throws(IOException::class)
		fun parse(reader: JsonReader): ActiveBillingCycle {
			val cycle = ActiveBillingCycle()
			reader.beginObject()
			// Keys may come in any order. Unknown keys are skipped, and missing ones keep their
			// defaults of null or 0.
			while (reader.hasNext()) {
				when (reader.nextName()) {
					"subscriptionId" -> cycle.subscriptionId = reader.nextString()
					"nextBillingDate" -> cycle.nextBillingDate = DateHelper.parseDate(reader.nextString())
					"endDate" -> cycle.endDate = DateHelper.parseDate(reader.nextString())
					"currentCycle" -> cycle.currentCycle = reader.nextInt()
					else -> reader.skipValue()
				}
			}
			reader.endObject()
			return cycle
		}
	}
}
