/*
 * Holds a key, a value and a list of Identity entries, and carries them through an Android Parcel.
 * writeToParcel and the Parcel constructor handle the same three fields in the same order, and
 * CREATOR sends unparcelling to that constructor.
 */
package org.welnovan.androidclient.app.models.customer

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedList

class UserProvidedData() : Parcelable {

    var key: String? = null
    var value: String? = null
    var identities: MutableList<Identity> = LinkedList()

    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
        value = parcel.readString()
        // If createTypedArrayList returns null, an empty LinkedList stands in, so the non-null
        // list type holds.
        identities = parcel.createTypedArrayList(Identity.CREATOR) ?: LinkedList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
        parcel.writeTypedList(identities)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProvidedData> = object : Parcelable.Creator<UserProvidedData> {
            override fun createFromParcel(parcel: Parcel): UserProvidedData {
                return UserProvidedData(parcel)
            }

            override fun newArray(size: Int): Array<UserProvidedData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
