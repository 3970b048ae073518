/*
 * Carries two account flags and a timestamp string for a customer identity, filled either from a
 * JSON object by fromJson or from a parcel. Parceling writes each flag as a byte (1 or 0) followed
 * by the timestamp, and the parcel constructor reads them back in that order.
 */
package org.welnovan.androidclient.app.models.customer

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

class IdentityMetadata: Parcelable {
    constructor()

    constructor(parcel: Parcel) {
        isAmazonPrimeEnabled = parcel.readByte() != 0.toByte()
        isEligibleWalmartMember = parcel.readByte() != 0.toByte()
        // A null timestamp in the parcel becomes an empty string, matching the default.
        amazonPrimeEnabledTimestamp = parcel.readString() ?: ""
    }

    var isAmazonPrimeEnabled: Boolean = false
    var isEligibleWalmartMember: Boolean = false
    var amazonPrimeEnabledTimestamp: String = ""

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isAmazonPrimeEnabled) 1 else 0)
        parcel.writeByte(if (isEligibleWalmartMember) 1 else 0)
        parcel.writeString(amazonPrimeEnabledTimestamp)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IdentityMetadata?> {
            override fun createFromParcel(parcel: Parcel): IdentityMetadata? {
                return IdentityMetadata(parcel)
            }

            override fun newArray(size: Int): Array<IdentityMetadata?> {
                return arrayOfNulls(size)
            }
        }

        fun fromJson(reader: JsonReader): IdentityMetadata {
            val identityMetadata = IdentityMetadata()
            reader.beginObject()
            while (reader.hasNext()) {
                // Only the text true, in any case, becomes true and any other string gives false;
                // the second key lacks the is prefix that its property carries.
                when (reader.nextName()) {
                    "isEligibleWalmartMember" -> identityMetadata.isEligibleWalmartMember = reader.nextString()?.toBoolean() ?: false
                    "amazonPrimeEnabled" -> identityMetadata.isAmazonPrimeEnabled = reader.nextString()?.toBoolean() ?: false
                    "amazonPrimeEnabledTimestamp" -> identityMetadata.amazonPrimeEnabledTimestamp = reader.nextString()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return identityMetadata
        }
    }

}
