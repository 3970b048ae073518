/*
 * Pairs a pass reveal time with an optional subscription plan, built from a JSON object or from a
 * Parcel. parse reads "passRevealDatetime" through DateHelper.parseDate and hands the same reader
 * to SubscriptionPlan.parse for "planInfo", so that call must consume the whole nested value
 * before the key loop goes on. The Parcel form stores the time as epoch milliseconds and then the
 * plan, and the constructor reads them back in that order.
 */
package org.welnovan.androidclient.app.models.events

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import org.welnovan.androidclient.app.models.catalog.SubscriptionPlan
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import java.util.Date

class SubscriptionData() : Parcelable {
    /**
     * Defaults to the moment of construction, and keeps that value when the JSON has no
     * passRevealDatetime key.
     */
    var passRevealDatetime: Date = Date()
    var plan: SubscriptionPlan? = null

    constructor(parcel: Parcel) : this() {
        passRevealDatetime = Date(parcel.readLong())
        plan = parcel.readParcelable(SubscriptionPlan::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(passRevealDatetime.time)
        dest.writeParcelable(plan, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionData> = object : Parcelable.Creator<SubscriptionData> {
            override fun createFromParcel(parcel: Parcel): SubscriptionData {
                return SubscriptionData(parcel)
            }

            override fun newArray(size: Int): Array<SubscriptionData?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun fromJson(reader: JsonReader): SubscriptionData {
            return parse(reader)
        }

        fun parse(reader: JsonReader): SubscriptionData {
            val s = SubscriptionData()
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "passRevealDatetime" -> s.passRevealDatetime = DateHelper.parseDate(reader.nextString())
                    "planInfo" -> s.plan = SubscriptionPlan.parse(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return s
        }
    }
}
