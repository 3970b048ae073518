/*
 * Handles the outcome of an upsell purchase made from the event details fragment. Every failure
 * path pauses the eventSnacks recommendations and closes the progress dialog. A confirmed order
 * resumes them, logs a success page view and tells the fragment the order changed. Preview and
 * completion callbacks are left empty.
 */
package org.welnovan.androidclient.app.fragments.event

import androidx.fragment.app.FragmentActivity
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.orders.OrderSummary
import org.welnovan.androidclient.app.request.orders.OrderProcessor

class UpsellOrderProcessor(
    private val fragment: EventDetailsFragment,
    activity: FragmentActivity
) : OrderProcessor(activity as BaseActivity) {

    /**
     * Logs an "UpsellPurchaseError" page view with the message and event details but shows no
     * dialog. The event fields are read null-safely, so a missing eventSummary sends nulls.
     */
    override fun showOrderError(
        orderRecoveryArea: OrderProcessor.OrderRecoveryArea,
        errorMessage: String,
        reprice: Boolean,
        orderId: String
    ) {
        fragment.binding.eventSnacks.pauseRecommendations()
        fragment.progressDialog?.dismiss()
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.PageViewHit()
                .setCategory("UpsellPurchaseError")
                .setStringValue(errorMessage)
                .setProductionName(fragment.eventSummary?.production?.title)
                .setProductionId(fragment.eventSummary?.production?.productionId)
                .setVenueName(fragment.eventSummary?.venue?.name)
                .setVenueId(fragment.eventSummary?.venue?.venueId).toMap()
        )
    }

    override fun onOrderError(orderRecoveryArea: OrderProcessor.OrderRecoveryArea, errorMessage: String) {
        fragment.binding.eventSnacks.pauseRecommendations()
        fragment.progressDialog?.dismiss()
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.PageViewHit()
                .setCategory("UpsellPurchaseError")
                .setStringValue(errorMessage)
                .setProductionName(fragment.eventSummary?.production?.title)
                .setProductionId(fragment.eventSummary?.production?.productionId)
                .setVenueName(fragment.eventSummary?.venue?.name)
                .setVenueId(fragment.eventSummary?.venue?.venueId).toMap()
        )
        // Unlike showOrderError, this path also shows the error text to the user in a dialog with
        // an empty title.
        DialogActivity.startMessageDialog(fragment.activity, "", errorMessage)
    }

    /**
     * Requires an attached fragment; otherwise the non-null assertion on the activity throws,
     * after recommendations were paused and the dialog closed.
     */
    override fun onRequestFailed() {
        fragment.binding.eventSnacks.pauseRecommendations()
        fragment.progressDialog?.dismiss()
        (fragment.activity as BaseActivity?)!!.handleNoNetwork()
    }

    /**
     * Resuming here undoes the pause made on each error path.
     */
    override fun onOrderConfirmed(confirmationCode: String?) {
        fragment.binding.eventSnacks.resumeRecommendations()
        fragment.progressDialog?.dismiss()
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.PageViewHit()
                .setCategory("UpsellPurchaseSuccess")
                .setProductionName(fragment.eventSummary?.production?.title)
                .setProductionId(fragment.eventSummary?.production?.productionId)
                .setVenueName(fragment.eventSummary?.venue?.name)
                .setVenueId(fragment.eventSummary?.venue?.venueId).toMap()
        )
        // Runs last, after the dialog is closed and the success hit is sent.
        fragment.onOrderUpdated()
    }

    override fun onPreviewLoaded(orderSummary: OrderSummary) {}

    override fun onOrderComplete(orderId: String, eventId: String) {}

}
