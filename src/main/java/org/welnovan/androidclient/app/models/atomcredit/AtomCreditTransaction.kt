/*
 * Models one credit transaction, with its amounts, status, creation time and optional payment
 * method. It is filled from JSON by parse or parseList and moved between components as a
 * Parcelable. The Parcel constructor and writeToParcel must list the seven fields in the same
 * order, because a Parcel holds values by position only. Amounts travel as decimal strings and the
 * date as epoch milliseconds.
 */
package org.welnovan.androidclient.app.models.atomcredit

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.math.BigDecimal
import java.util.Date
import java.util.LinkedList
import org.welnovan.androidclient.app.models.wallet.PaymentMethod
import org.welnovan.androidclient.app.viewhelpers.DateHelper

class AtomCreditTransaction() : Parcelable {

    var status: String? = null
    var currency: String? = null
    var marketPlaceId: String? = null
    var creditAmount: BigDecimal = BigDecimal.ZERO
    var offerAmount: BigDecimal = BigDecimal.ZERO
    /**
     * Defaults to the moment of construction, so a JSON object without createdDate yields the
     * parse time.
     */
    var createdDate = Date()
    var paymentMethod: PaymentMethod? = null

    /**
     * Mirrors writeToParcel step by step, and a null amount string becomes zero. The payment
     * method is read with its own class's loader so that its CREATOR can be found.
     */
    constructor(parcel: Parcel) : this() {
        status = parcel.readString()
        currency = parcel.readString()
        marketPlaceId = parcel.readString()
        creditAmount = parcel.readString()?.let { BigDecimal(it) } ?: BigDecimal.ZERO
        offerAmount = parcel.readString()?.let { BigDecimal(it) } ?: BigDecimal.ZERO
        createdDate = Date(parcel.readLong())
        paymentMethod = parcel.readParcelable(PaymentMethod::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(status)
        writeString(currency)
        writeString(marketPlaceId)
        writeString(creditAmount.toString())
        writeString(offerAmount.toString())
        writeLong(createdDate.time)
        writeParcelable(paymentMethod, flags)
    }

    override fun describeContents() = 0

    companion object Parser {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AtomCreditTransaction> {

            override fun createFromParcel(parcel: Parcel) = AtomCreditTransaction(parcel)

            override fun newArray(size: Int): Array<AtomCreditTransaction?> = arrayOfNulls(size)
        }

        /**
         * Reads one JSON object key by key. The paymentMethod value goes to
         * PaymentMethod.readFromJson, which has to consume that whole value before the loop reads
         * the next name.
         */
        fun parse(reader: JsonReader): AtomCreditTransaction {

            val transaction = AtomCreditTransaction()

            reader.beginObject()
            while (reader.hasNext()) {

                when (reader.nextName()) {
                    "creditAmount" -> transaction.creditAmount = BigDecimal(reader.nextString())
                    "marketPlaceId" -> transaction.marketPlaceId = reader.nextString()
                    "status" -> transaction.status = reader.nextString()
                    "createdDate" -> transaction.createdDate = DateHelper.parseDate(reader.nextString())
                    "offerAmount" -> transaction.offerAmount = BigDecimal(reader.nextString())
                    "currency" -> transaction.currency = reader.nextString()
                    "paymentMethod" -> transaction.paymentMethod = PaymentMethod.readFromJson(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return transaction
        }

        /**
         * Expects a JSON array of transaction objects and returns them in array order. An empty
         * array gives an empty list.
         */
        fun parseList(reader: JsonReader): List<AtomCreditTransaction> {

            val transactions: MutableList<AtomCreditTransaction> = LinkedList()

            reader.beginArray()
            while (reader.hasNext()) {
                transactions.add(parse(reader))
            }
            reader.endArray()

            return transactions
        }
    }
}
