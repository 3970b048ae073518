/*
 * Holds one refund choice (currency, amount and type) that can be built from JSON with JsonReader
 * and passed between Android components as a Parcelable. parseList reads a JSON array and hands
 * each element to parse, which fills a fresh instance key by key. Both parsers expect the reader
 * to be positioned at the start of their value and leave it just past the end. The amount travels
 * as a decimal string in both JSON and the parcel, so BigDecimal keeps its exact scale.
 */
package org.welnovan.androidclient.app.models.orders

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.math.BigDecimal
import java.util.LinkedList

class RefundOption() : Parcelable {
    var currency: String = ""
    var refundAmount: BigDecimal = BigDecimal.ZERO
    var refundType: String = ""

    /**
     * Reads fields in the same order writeToParcel writes them, so reordering one side without the
     * other shifts every value. A null string falls back to an empty string or to zero.
     */
    constructor(p: Parcel) : this() {
        currency = p.readString() ?: ""
        // A parceled "12.50" comes back as 12.50 with scale 2, because toString on the write side
        // keeps the scale.
        refundAmount = p.readString()?.let { BigDecimal(it) } ?: BigDecimal.ZERO
        refundType = p.readString()?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(output: Parcel, ignored: Int) {
        output.writeString(currency)
        output.writeString(refundAmount.toString())
        output.writeString(refundType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RefundOption> = object : Parcelable.Creator<RefundOption> {
            override fun createFromParcel(`in`: Parcel): RefundOption {
                return RefundOption(`in`)
            }

            override fun newArray(size: Int): Array<RefundOption?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Keys that are absent keep their defaults, and unknown keys are skipped. nextString also
         * accepts a JSON number, so 12.5 and "12.5" both work; text that is not a number makes
         * BigDecimal throw NumberFormatException.
         */
        fun parse(reader: JsonReader): RefundOption {
            val result =
                RefundOption()
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "currency" -> result.currency = reader.nextString()
                    "refundAmount" -> result.refundAmount =
                        reader.nextString()?.let { BigDecimal(it) } ?: BigDecimal.ZERO
                    "refundType" -> result.refundType  = reader.nextString()
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
            return result
        }

        @JvmStatic
        fun parseList(reader: JsonReader): List<RefundOption> {
            val res: MutableList<RefundOption> = LinkedList()

            reader.beginArray()
            while (reader.hasNext()) {
                res.add(parse(reader))
            }
            reader.endArray()

            return res
        }
    }
}
