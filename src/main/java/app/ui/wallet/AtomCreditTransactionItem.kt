package app.ui.wallet

import android.content.Context
import android.view.View
import android.widget.TextView

import viewitems.ViewItem

import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.atomcredit.AtomCreditTransaction
import org.welnovan.androidclient.app.models.wallet.PaymentMethod
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter

class AtomCreditTransactionItem(val transaction: AtomCreditTransaction, layout: Int = R.layout.atom_credit_transaction_view): ViewItem(layout) {
    override fun bind(rootView: View) {
        rootView.findViewById<TextView>(R.id.transactionAmount).text = rootView.context.getString(
            R.string.atom_credit_transaction_amount, PriceFormatter.formatCurrency(
            transaction.creditAmount), transaction.currency)
        rootView.findViewById<TextView>(R.id.transactionOffer).text = rootView.context.getString(R.string.atom_credit_transaction_offer,
            PriceFormatter.formatCurrency(transaction.offerAmount), transaction.currency)
        val paymentMethodDetails = describePaymentMethod(transaction.paymentMethod, rootView.context)
        // Null or empty text, as for no payment method or an unknown type, shows only the month
        // and day.
        if (paymentMethodDetails?.isNotEmpty() == true) {
            rootView.findViewById<TextView>(R.id.transactionDetails).text = rootView.context.getString(R.string.atom_credit_transaction_details, DateHelper.formatMonthDay(transaction.createdDate), paymentMethodDetails)
        } else {
            rootView.findViewById<TextView>(R.id.transactionDetails).text = DateHelper.formatMonthDay(transaction.createdDate)
        }
    }

    /**
     * Returns null without a payment method, an empty string for unrecognised types, and a
     * localized label otherwise.
     */
    fun describePaymentMethod(paymentMethod: PaymentMethod?, context: Context): String? {
        if (paymentMethod == null) {
            return null
        }
        // Types are matched as exact, case-sensitive strings; only CreditCard adds card type and
        // last four digits.
        return when (paymentMethod.paymentMethodType) {
            "CreditCard" -> context.getString(
                R.string.payment_method_last_four,
                paymentMethod.cardType,
                paymentMethod.lastFour
            )
            "GooglePay" -> context.getString(R.string.payment_method_google_pay)
            "Venmo" -> context.getString(R.string.payment_method_venmo)
            "PayPal" -> context.getString(R.string.payment_method_paypal)
            "AmazonPay" -> context.getString(R.string.payment_method_amazon_pay)
            else -> ""
        }
    }
}
