/*
 * Describes a signed-in identity: ids, token, email, names and optional metadata. It is built from
 * a JSON object by fromJson or restored from a parcel; writeToParcel and the parcel constructor
 * must list the six strings and then the metadata in the same order.
 */
package org.welnovan.androidclient.app.models.customer

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader

class IdentityProfile: Parcelable {
    var id: String = ""
    var valueType: String = ""
    var accessToken: String = ""
    var email: String = ""
    var firstName: String = ""
    var lastName: String = ""
    var metadata: IdentityMetadata? = null

    constructor()

    constructor(parcel: Parcel) {
        // Each null string read from the parcel falls back to an empty string, so the string
        // properties are never null.
        id = parcel.readString() ?: ""
        valueType = parcel.readString() ?: ""
        accessToken = parcel.readString() ?: ""
        email = parcel.readString() ?: ""
        firstName = parcel.readString() ?: ""
        lastName = parcel.readString() ?: ""
        // Metadata was written with writeParcelable, so a null metadata comes back as null.
        metadata = parcel.readParcelable(IdentityMetadata::class.java.classLoader)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(valueType)
        parcel.writeString(accessToken)
        parcel.writeString(email)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeParcelable(metadata, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IdentityProfile> {
            override fun createFromParcel(parcel: Parcel): IdentityProfile {
                return IdentityProfile(parcel)
            }

            override fun newArray(size: Int): Array<IdentityProfile?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun fromJson(reader: JsonReader): IdentityProfile {
            val identityProfile = IdentityProfile()
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "id" -> identityProfile.id = reader.nextString()
                    "valueType" -> identityProfile.valueType = reader.nextString()
                    "accessToken" -> {
                        // The token arrives wrapped in its own object; only that object's first
                        // member is examined, and if its name is not accessToken the value is
                        // skipped and the property keeps its empty default.
                        reader.beginObject()
                        if (reader.nextName() == "accessToken") { identityProfile.accessToken = reader.nextString() } else {reader.skipValue()}
                        reader.endObject()
                    }
                    "email" -> identityProfile.email = reader.nextString()
                    "firstName" -> identityProfile.firstName = reader.nextString()
                    "lastName" -> identityProfile.lastName = reader.nextString()
                    "metadata" -> identityProfile.metadata = IdentityMetadata.fromJson(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return identityProfile
        }
    }

}
