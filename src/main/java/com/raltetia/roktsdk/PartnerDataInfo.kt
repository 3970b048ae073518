/*
 * Carries one execute's request across activity boundaries by writing its fields to a Parcel and
 * reading them back in the same order.
 */
package com.raltetia.roktsdk

import android.os.Parcel
import android.os.Parcelable
import com.raltetia.core.models.PartnerAppConfigMode

/** The host's request for one execute, handed to the activities that show it. */
data class PartnerDataInfo(
    val executeId: String,
    val viewName: String,
    val attributes: Map<String, String>?,
    val timeStampedViewName: String? = null,
    val partnerAppConfigMode: PartnerAppConfigMode? = null,
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(executeId)
        out.writeString(viewName)
        // Writes -1 for a null map, so reading gives null back, while an empty map writes 0 and
        // reads back empty; then one key and one value follow per entry.
        out.writeInt(if (attributes == null) -1 else attributes.size)
        attributes?.forEach { (key, value) ->
            out.writeString(key)
            out.writeString(value)
        }
        out.writeString(timeStampedViewName)
        out.writeParcelable(partnerAppConfigMode, flags)
    }

    /**
     * 0: no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartnerDataInfo> =
            object : Parcelable.Creator<PartnerDataInfo> {
                override fun createFromParcel(parcel: Parcel): PartnerDataInfo {
                    // Reads must follow the write order exactly; a null string read here becomes
                    // empty.
                    val executeId = parcel.readString().orEmpty()
                    val viewName = parcel.readString().orEmpty()
                    val size = parcel.readInt()
                    val attributes =
                        if (size < 0) null
                        else (0 until size).associate { parcel.readString().orEmpty() to parcel.readString().orEmpty() }
                    // The ClassLoader-only readParcelable overload is deprecated on newer Android
                    // versions; the suppression covers its use in this return.
                    @Suppress("DEPRECATION")
                    return PartnerDataInfo(
                        executeId,
                        viewName,
                        attributes,
                        parcel.readString(),
                        parcel.readParcelable(PartnerAppConfigMode::class.java.classLoader),
                    )
                }

                override fun newArray(size: Int): Array<PartnerDataInfo?> = arrayOfNulls(size)
            }
    }
}
