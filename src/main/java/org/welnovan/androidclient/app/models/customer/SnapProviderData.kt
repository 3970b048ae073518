/*
 * Holds a provider's id, name and token, each possibly null, and passes them through a parcel as
 * three strings written and read in the same order.
 */
package org.welnovan.androidclient.app.models.customer

import android.os.Parcel
import android.os.Parcelable

class SnapProviderData : Parcelable {
    var providerId: String? = null
    var providerName: String? = null
    var providerToken: String? = null

    constructor()

    constructor(parcel: Parcel) {
        providerId = parcel.readString()
        providerName = parcel.readString()
        providerToken = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(providerId)
        parcel.writeString(providerName)
        parcel.writeString(providerToken)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SnapProviderData> = object : Parcelable.Creator<SnapProviderData> {
            // Always returns a new instance despite the nullable return type, and any field
            // written as null reads back as null.
            override fun createFromParcel(parcel: Parcel): SnapProviderData? {
                return SnapProviderData(parcel)
            }
            override fun newArray(size: Int): Array<SnapProviderData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
