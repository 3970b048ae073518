/*
 * Holds a marketplace credit balance with its currency, built from a JSON object by parse or
 * rebuilt from a Parcel through CREATOR. The balance crosses the Parcel as its decimal string, so
 * its exact digits and scale survive the trip.
 */
package org.welnovan.androidclient.app.models.atomcredit

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.math.BigDecimal

class AtomCreditBalance() : Parcelable {

    var marketPlaceId: String? = null
    var balance: BigDecimal = BigDecimal.ZERO
    var currency: String? = null

    /**
     * Reads the fields in the order writeToParcel wrote them: marketPlaceId, currency, then
     * balance. A null balance string falls back to zero.
     */
    constructor(parcel: Parcel) : this() {
        marketPlaceId = parcel.readString()
        currency = parcel.readString()
        balance = parcel.readString()?.let { BigDecimal(it) } ?: BigDecimal.ZERO
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(marketPlaceId)
        writeString(currency)
        writeString(balance.toString())
    }

    override fun describeContents() = 0

    companion object Parser {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AtomCreditBalance> {

            override fun createFromParcel(parcel: Parcel) = AtomCreditBalance(parcel)

            override fun newArray(size: Int): Array<AtomCreditBalance?> = arrayOfNulls(size)
        }

        /**
         * Expects the reader at the start of an object and leaves it just past the object's end.
         * Unknown keys are skipped, and absent keys keep their defaults.
         */
        fun parse(reader: JsonReader): AtomCreditBalance {

            val balance = AtomCreditBalance()

            reader.beginObject()
            while (reader.hasNext()) {

                when (reader.nextName()) {
                    "marketPlaceId" -> balance.marketPlaceId = reader.nextString()
                    "balance" -> balance.balance = BigDecimal(reader.nextString())
                    "currency" -> balance.currency = reader.nextString()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return balance
        }
    }
}
