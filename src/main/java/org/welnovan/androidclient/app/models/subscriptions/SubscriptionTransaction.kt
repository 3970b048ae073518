/*
 * Holds one subscription payment record with its status, amount, creation date and payment method,
 * parsed from JSON or restored from a Parcel. parse reads the top-level keys and walks into the
 * nested paymentInstrument object to find the card or PayPal entry, which
 * PaymentMethod.readFromJson decodes. The Parcel constructor reads values in the order
 * writeToParcel writes them.
 */
package org.welnovan.androidclient.app.models.subscriptions

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException
import java.math.BigDecimal
import java.util.Date
import java.util.LinkedList
import org.welnovan.androidclient.app.models.wallet.PaymentMethod
import org.welnovan.androidclient.app.viewhelpers.DateHelper

class SubscriptionTransaction : Parcelable {
    var status: String? = null
    /**
     * amount defaults to zero and createdDate to the time of construction, so a JSON object
     * without these keys still yields non-null values.
     */
    var amount: BigDecimal = BigDecimal.ZERO
    var createdDate = Date()
    var paymentMethod: PaymentMethod? = null

    // default instance for parsing
    constructor() : super()

    constructor(source: Parcel) : this() {
        status = source.readString()
        // The date travels as epoch milliseconds, the same long that writeToParcel takes from
        // createdDate.time.
        createdDate = Date(source.readLong())
        paymentMethod = source.readParcelable(PaymentMethod::class.java.getClassLoader())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status)
        dest.writeLong(createdDate.time)
        dest.writeParcelable(paymentMethod, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionTransaction> = object : Parcelable.Creator<SubscriptionTransaction> {
            override fun createFromParcel(parcel: Parcel): SubscriptionTransaction {
                return SubscriptionTransaction(parcel)
            }

            override fun newArray(size: Int): Array<SubscriptionTransaction?> {
                return arrayOfNulls<SubscriptionTransaction>(size)
            }
        }

        @Throws(IOException::class)
        fun parse(reader: JsonReader): SubscriptionTransaction {
            val ret = SubscriptionTransaction()

            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                when (name) {
                    "createdDateTime" -> ret.createdDate = DateHelper.parseDate(reader.nextString())
                    "amount" -> ret.amount = BigDecimal(reader.nextString())
                    "status" -> ret.status = reader.nextString()
                    "paymentInstrument" -> {
                        // The nested object's begin and end are consumed here, so the outer loop
                        // resumes at the next top-level key. If both creditCard and payPal appear,
                        // whichever comes later in the stream replaces the earlier one. Any other
                        // inner key is skipped.
                        reader.beginObject()
                        while (reader.hasNext()) {
                            val innerName = reader.nextName()
                            if (innerName == "creditCard") {
                                ret.paymentMethod = PaymentMethod.readFromJson(reader)
                            } else if (innerName == "payPal") {
                                ret.paymentMethod = PaymentMethod.readFromJson(reader)
                            } else {
                                reader.skipValue()
                            }
                        }
                        reader.endObject()
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return ret
        }

        @Throws(IOException::class)
        fun parseList(reader: JsonReader): List<SubscriptionTransaction> {
            val ret = LinkedList<SubscriptionTransaction>()

            reader.beginArray()
            while (reader.hasNext()) {
                ret.add(parse(reader))
            }
            reader.endArray()

            return ret
        }
    }
}
