/*
 * Holds descriptive text and link fields for a subscription, read from a JSON object by parse and
 * passed between components as a Parcelable. All five fields are nullable strings and stay null
 * when their JSON key is absent.
 */
package org.welnovan.androidclient.app.models.catalog

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

class SubsMetadata : Parcelable {
    var description: String? = null
    var termsOfService: String? = null
    var faqUrl: String? = null
    var termsOfServiceUrl: String? = null
    var privacyPolicyUrl: String? = null

    constructor()

    /**
     * The field order must match writeToParcel one for one, since Parcel data carries no names.
     */
    constructor(parcel: Parcel) : this() {
        description = parcel.readString()
        termsOfService = parcel.readString()
        faqUrl = parcel.readString()
        termsOfServiceUrl = parcel.readString()
        privacyPolicyUrl = parcel.readString()
    }

    override fun describeContents(): Int = 0

    /**
     * writeString accepts null, and the constructor reads that back as null, so absent fields
     * survive the round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(description)
        dest.writeString(termsOfService)
        dest.writeString(faqUrl)
        dest.writeString(termsOfServiceUrl)
        dest.writeString(privacyPolicyUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubsMetadata> = object : Parcelable.Creator<SubsMetadata> {
            override fun createFromParcel(parcel: Parcel): SubsMetadata = SubsMetadata(parcel)
            override fun newArray(size: Int): Array<SubsMetadata?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun parse(reader: JsonReader): SubsMetadata {
            val metadata = SubsMetadata()

            reader.beginObject()
            while (reader.hasNext()) {
                // Unrecognised keys are skipped whole, including nested objects or arrays, so the
                // reader stays aligned on the next name.
                when (reader.nextName()) {
                    "description" -> metadata.description = reader.nextString()
                    "termsOfService" -> metadata.termsOfService = reader.nextString()
                    "faqUrl" -> metadata.faqUrl = reader.nextString()
                    "termsOfServiceUrl" -> metadata.termsOfServiceUrl = reader.nextString()
                    "privacyPolicyUrl" -> metadata.privacyPolicyUrl = reader.nextString()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return metadata
        }
    }
}
