/*
 * Fills one billing history row from a SubscriptionTransaction: the long-form date, the formatted
 * amount, a payment-method line and, for some statuses, an error label. Each call writes into
 * child views looked up by id.
 */
package org.welnovan.androidclient.app.views.subscriptions

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.subscriptions.SubscriptionTransaction
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter

class SubsBillingTransactionView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : ConstraintLayout(context, attrs, defStyleAttr) {
        fun setSubscriptionTransaction(subscriptionTransaction: SubscriptionTransaction) {
            findViewById<TextView>(R.id.billingTransactionDate).text = DateHelper.formatLongDate(subscriptionTransaction.createdDate)
            findViewById<TextView>(R.id.billingTransactionAmount).text = PriceFormatter.formatCurrency(subscriptionTransaction.amount)
            // Credit cards show the card type and last four digits through a format string. Any
            // other method shows its type string as it is, and with no payment method the text is
            // set to null.
            if (subscriptionTransaction.paymentMethod?.paymentMethodType == "CreditCard") {
                findViewById<TextView>(R.id.billingTransactionPayment).text =
                    this.context.getString(
                        R.string.subs_billing_transaction_payment_method,
                        subscriptionTransaction.paymentMethod?.cardType,
                        subscriptionTransaction.paymentMethod?.lastFour,
                    )
            } else {
                findViewById<TextView>(R.id.billingTransactionPayment).text =
                    subscriptionTransaction.paymentMethod
                        ?.paymentMethodType
            }
            // Only these four statuses turn the amount to the error colour and show the status
            // text as the error. Other statuses leave the colour and the error label as they were
            // before the call.
            when (subscriptionTransaction.status) {
                "Voided", "Unknown", "AuthorizationExpired", "Failed" -> {
                    findViewById<TextView>(R.id.billingTransactionAmount).setTextColor(
                        ContextCompat.getColor(context, R.color.subs_error),
                    )
                    findViewById<TextView>(R.id.billingTransactionError).text = subscriptionTransaction.status
                    findViewById<TextView>(R.id.billingTransactionError).visibility = View.VISIBLE
                }
            }
        }
    }
