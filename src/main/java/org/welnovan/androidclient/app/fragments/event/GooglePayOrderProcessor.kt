/*
 * Drives an order flow for one product on behalf of the event details fragment, passing order
 * errors and network failures back to it. When an order preview arrives, the summary is stored on
 * the fragment first. For the Google Pay method, the stored balance is then handed to the fragment
 * to start payment.
 */
package org.welnovan.androidclient.app.fragments.event

import androidx.fragment.app.FragmentActivity
import java.math.RoundingMode
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.models.catalog.Product
import org.welnovan.androidclient.app.models.orders.OrderSummary
import org.welnovan.androidclient.app.request.orders.OrderProcessor

class GooglePayOrderProcessor(
    private val fragment: EventDetailsFragment,
    private val paymentMethod: String,
    private val product: Product,
    activity: FragmentActivity
) : OrderProcessor(activity as BaseActivity) {
    override fun showOrderError(
        orderRecoveryArea: OrderProcessor.OrderRecoveryArea,
        errorMessage: String,
        reprice: Boolean,
        orderId: String
    ) {
    }

    override fun onOrderError(orderRecoveryArea: OrderProcessor.OrderRecoveryArea, errorMessage: String) {
        fragment.showOrderError(orderRecoveryArea, errorMessage)
    }

    /**
     * Requires the fragment to be attached; a null activity makes the non-null assertion throw
     * before hideProgress runs.
     */
    override fun onRequestFailed() {
        (fragment.activity as BaseActivity?)!!.handleNoNetwork()
        fragment.hideProgress()
    }

    override fun onPreviewLoaded(orderSummary: OrderSummary) {
        fragment.orderSummary = orderSummary
        // Matching ignores case, so "googlepay" also starts payment; any other method only stores
        // the summary.
        if (this.paymentMethod.equals("GooglePay", ignoreCase = true)) {
            fragment.startGooglePay(
                fragment.orderSummary?.balanceDue?.setScale(2, RoundingMode.HALF_EVEN).toString(),
                product.offer.currencyCode
            )
        }
    }

    override fun onOrderConfirmed(confirmationCode: String?) {}

    override fun onOrderComplete(orderId: String, eventId: String) {}
}
