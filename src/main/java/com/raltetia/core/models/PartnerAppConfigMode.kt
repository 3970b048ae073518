/*
 * Makes an optional ColorMode parcelable. writeToParcel emits an int presence marker and, when the
 * mode is present, follows it with the enum name. The Parcel constructor, reached through CREATOR,
 * reads those values back in the same order.
 */
package com.raltetia.core.models

import android.os.Parcel
import android.os.Parcelable

data class PartnerAppConfigMode(
    val colorMode: ColorMode?
) : Parcelable {
    /**
     * A zero marker yields null. Otherwise the next string must be a valid ColorMode name, or
     * valueOf throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.takeIf { it.readInt() != 0 }?.let { source ->
            ColorMode.valueOf(source.readString()!!)
        }
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        val mode = colorMode
        if (mode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(mode.name)
        }
    }

    override fun describeContents(): Int = DESCRIBE_CONTENTS_NONE

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartnerAppConfigMode> = ParcelCreator()

        private const val DESCRIBE_CONTENTS_NONE = 0
    }

    class ParcelCreator : Parcelable.Creator<PartnerAppConfigMode> {
        override fun createFromParcel(parcel: Parcel): PartnerAppConfigMode {
            return PartnerAppConfigMode(parcel)
        }

        override fun newArray(size: Int): Array<PartnerAppConfigMode?> {
            return arrayOfNulls(size)
        }
    }
}
