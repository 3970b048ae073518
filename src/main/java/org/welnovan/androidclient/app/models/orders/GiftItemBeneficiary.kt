/*
 * Holds a gift recipient's customer id, contact value and first and last name as a Parcelable,
 * with no JSON parsing of its own.
 */
package org.welnovan.androidclient.app.models.orders

import android.os.Parcel
import android.os.Parcelable

class GiftItemBeneficiary() : Parcelable {

	var customerId: String? = null
	var contactValue: String? = null
	var firstName: String? = null
	var lastName: String? = null

	/**
	 * Reads the four strings in exactly the order writeToParcel writes them; reordering either
	 * side would swap fields on the receiving end.
	 */
	constructor(parcel: Parcel) : this() {
		customerId = parcel.readString()
		contactValue = parcel.readString()
		firstName = parcel.readString()
		lastName = parcel.readString()
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(customerId)
		dest.writeString(contactValue)
		dest.writeString(firstName)
		dest.writeString(lastName)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<GiftItemBeneficiary> = object : Parcelable.Creator<GiftItemBeneficiary> {
			override fun createFromParcel(parcel: Parcel): GiftItemBeneficiary = GiftItemBeneficiary(parcel)
			override fun newArray(size: Int): Array<GiftItemBeneficiary?> = arrayOfNulls(size)
		}
	}
}
