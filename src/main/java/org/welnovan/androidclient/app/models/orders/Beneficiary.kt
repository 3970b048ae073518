/*
 * Carries a beneficiary's customer id and contact value. parse fills it from a JSON object, and it
 * passes between Android components as a Parcelable, with the parcel constructor reading the two
 * strings in the order writeToParcel writes them.
 */
package org.welnovan.androidclient.app.models.orders

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException

class Beneficiary() : Parcelable {

	var customerId: String? = null
	var contactValue: String? = null

	constructor(parcel: Parcel) : this() {
		customerId = parcel.readString()
		contactValue = parcel.readString()
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(customerId)
		dest.writeString(contactValue)
	}

	companion object Parser {
		@JvmField
		val CREATOR = object : Parcelable.Creator<Beneficiary> {
			override fun createFromParcel(parcel: Parcel): Beneficiary {
				return Beneficiary(parcel)
			}

			override fun newArray(size: Int): Array<Beneficiary?> {
				return arrayOfNulls(size)
			}
		}

		@JvmStatic
		@Throws(IOException::class)
		fun parse(reader: JsonReader): Beneficiary {
			val beneficiary = Beneficiary()
			reader.beginObject()
			while (reader.hasNext()) {
				// Only customerId and contactValue are read. Any other key's value, even a nested
				// object, is skipped whole, and an absent key leaves its field null.
				when (reader.nextName()) {
					"customerId" -> beneficiary.customerId = reader.nextString()
					"contactValue" -> beneficiary.contactValue = reader.nextString()
					else -> reader.skipValue()
				}
			}
			reader.endObject()
			return beneficiary
		}
	}
}
