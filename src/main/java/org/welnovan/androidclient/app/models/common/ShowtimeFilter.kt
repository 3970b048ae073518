/*
 * Keeps the list of showtime formats a user can pick from and the current pick. Parceling writes
 * the pick first and the list second, and the parcel constructor reads them back in that order.
 */
package org.welnovan.androidclient.app.models.common

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedList

class ShowtimeFilter : Parcelable {
    val formats: MutableList<String> = LinkedList()
    var selectedFormat: String? = "All Formats"

    constructor()

    constructor(parcel: Parcel) {
        selectedFormat = parcel.readString()
        // A null list leaves formats empty.
        parcel.createStringArrayList()?.let { formats.addAll(it) }
    }

    /**
     * Replaces the list and puts the catch-all entry first, so input 2D, 3D yields All Formats,
     * 2D, 3D; empty input leaves just the catch-all.
     */
    fun setFormats(showtimeFilters: List<String>) {
        formats.clear()
        formats.add("All Formats")
        formats.addAll(showtimeFilters)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(selectedFormat)
        parcel.writeStringList(formats)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShowtimeFilter> {
            override fun createFromParcel(parcel: Parcel): ShowtimeFilter {
                return ShowtimeFilter(parcel)
            }

            override fun newArray(size: Int): Array<ShowtimeFilter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
