package org.welnovan.androidclient.app.activities.checkout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.databinding.OrderAdSuccessBinding
import java.util.LinkedList
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.AuthenticatedActivity
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.common.SnapShareActivity
import org.welnovan.androidclient.app.activities.event.EventDetailsActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.ads.AdUnit
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.events.EventSummary
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.viewhelpers.ShareHelper
import org.welnovan.androidclient.app.viewhelpers.toSpanned
import org.welnovan.androidclient.app.views.ads.ListTarget
import request.EventDetailRequest

/**
 * Post-purchase confirmation screen. It shows the order message, shows share actions once event
 * details load, and shows one of two ad placements ("order_success_page" or
 * "order_success_page_other").
 */
class OrderSuccessActivity : AuthenticatedActivity() {

    companion object {

        @JvmStatic
        fun launch(context: Context, eventId: String?) {
            val intent = Intent(context, OrderSuccessActivity::class.java)
            // The "eventId" key must match the one read in onCreate. A null id is passed through,
            // and dismiss falls back to it when no event has loaded.
            intent.putExtra("eventId", eventId)
            context.startActivity(intent)
        }

        private fun placeAd(activity: OrderSuccessActivity, ad: AdUnit?) {
            activity.awaitTargetLayout(ad)
        }

        fun getBinding(activity: OrderSuccessActivity): OrderAdSuccessBinding {
            return activity.binding
        }

        fun getAdTarget(activity: OrderSuccessActivity): ListTarget? {
            return activity.adTarget
        }

        private fun refreshActions(activity: OrderSuccessActivity) {
            activity.showActions()
        }

        private fun setEvent(activity: OrderSuccessActivity, event: EventSummary?) {
            activity.event = event
        }

        @JvmStatic
        private fun onDismissClick(activity: OrderSuccessActivity, view: View?) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                    .setClickLabel("Dismiss")
                    .toMap()
            )
            activity.dismiss()
        }

        @JvmStatic
        private fun onShareShowtimeClick(activity: OrderSuccessActivity, view: View?) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                    .setClickLabel("ShareShowtime")
                    .toMap()
            )
            ShareHelper.shareEventSummary(activity, activity.event, "showtimeshare")
        }

        @JvmStatic
        private fun onMaybeLaterClick(activity: OrderSuccessActivity, view: View?) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                    .setClickLabel("MaybeLater")
                    .toMap()
            )
            activity.dismiss()
        }

        @JvmStatic
        private fun onShareToSnapClick(activity: OrderSuccessActivity, view: View?) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                    .setClickLabel("ShareToSnap")
                    .toMap()
            )
            SnapShareActivity.start(activity, activity.event)
        }
    }

    private var eventId: String? = null
    private var request: EventDetailRequest? = null
    private var event: EventSummary? = null
    private var adTarget: ListTarget? = null
    /**
     * Assigned first thing in onCreate; every listener and callback below reads it.
     */
    private lateinit var binding: OrderAdSuccessBinding

    override fun getPageInfo(): BaseActivity.PageInfo? {
        return null
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = OrderAdSuccessBinding.inflate(layoutInflater).also { setContentView(it.rootLayout) }
        intent.apply {
            eventId = getStringExtra("eventId")
        }

        adTarget = binding.viewOrderTarget.target()

        binding.closeButton.setOnClickListener { view -> onDismissClick(this, view) }

        val email = CustomerSession.getInstance().customerContact.primaryEmail

        var msg = ""

        // The email takes precedence over the phone. If neither exists, the layout's default text
        // stays in place.
        if (email != null) {
            msg = this@OrderSuccessActivity.getString(R.string.order_success_message_ad, email.address)
        } else {
            val phone = CustomerSession.getInstance().customerContact.primaryPhone
            if (phone != null) {
                msg = this@OrderSuccessActivity.getString(R.string.order_success_message_ad, phone.formattedNumber)
            }
        }

        if (msg.isNotEmpty()) {
            binding.orderSuccessMessage.text = toSpanned(msg)
        }

        // Skip the ad request when both placements are already cached
        if (CustomerSession.getInstance().adsByKey.get("order_success_page") != null && CustomerSession.getInstance().adsByKey.get("order_success_page_other") != null) {
            // Both placements are already cached, so go straight to loading event details.
            // AdRequestCallback makes the same call once the ads are fetched.
            onNetworkDialogDismissed()
        } else {
            // Both keys are requested even if one of them is cached, so both cache entries are
            // replaced with fresh decisions.
            requestAds(listOf("order_success_page_other", "order_success_page"))
        }
    }

    override fun onStop() {
        super.onStop()
        // Only the event-detail request is kept in `request`; it is cancelled when the screen
        // stops.
        request?.cancel()
    }

    override fun onAuthenticatedResume() {
        super.onAuthenticatedResume()
        AtomAnalytics.logAndSetCategory("PurchaseSuccessConfirmation")

        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.PageViewHit()
                .setStringValue(if (ShareHelper.isSnapchatInstalled(this)) { "SnapInstalled" } else { "SnapNotInstalled" })
                .toMap()
        )

    }

    /**
     * Opens event details with the loaded summary if there is one, otherwise by id. It then
     * finishes, so back navigation never returns here.
     */
    private fun dismiss() {
        this.event?.let {
            EventDetailsActivity.startAfterOrder(this, it)
        } ?: EventDetailsActivity.startWithEventId(this, this.eventId, true)
        finish()
    }


    /**
     * The ad is sized from the target's measured width and height, which are known only once
     * layout has run.
     */
    private fun awaitTargetLayout(ad: AdUnit?) {
        val targetView = findViewById<View>(R.id.view_order_target)
        targetView.viewTreeObserver.addOnPreDrawListener(PreDrawListener(targetView, this, ad))
    }

    private fun requestAds(keys: List<String>) {
        val request = AdRequestCallback(keys, this)
        // Gives a comma-separated list, e.g. "order_success_page_other,order_success_page".
        request.withIds(TextUtils.join(",", keys))
        request.sendRequest()

        //add analytics tracking
        for (key in keys) {
            AtomAnalytics.getTracker("AdHits_prod").dispatch(
                AnalyticsEvents.PlacementHit(key)
                    .setAction("AdOpportunity")
                    .toMap()
            )
            AtomAnalytics.getTracker("AdHits_prod").dispatch(
                AnalyticsEvents.PlacementHit(key)
                    .setAction("AdRequested")
                    .toMap()
            )
        }

    }

    /**
     * Share actions appear only after the event has loaded. The Snapchat button additionally
     * requires the app to be installed.
     */
    private fun showActions() {
        if (event == null) return
        binding.shareShowtimeSection.visibility = View.VISIBLE
        binding.shareShowtimeButton.setOnClickListener { view -> onShareShowtimeClick(this, view) }
        binding.shareDismissLink.setOnClickListener { view -> onMaybeLaterClick(this, view) }
        if (ShareHelper.isSnapchatInstalled(this)) {
            binding.shareToSnapButton.visibility = View.VISIBLE
            binding.shareToSnapButton.setOnClickListener { view -> onShareToSnapClick(this, view) }
        }
    }

    override fun onNetworkDialogDismissed() {
        // Stored in `request` so onStop can cancel it.
        val callback: EventDetailRequest = object : EventDetailRequest(this, eventId) {
            public override fun onSuccess(eventDetail: EventDetailRequest.EventDetail) {
                setEvent(this@OrderSuccessActivity, eventDetail.event)
                refreshActions(this@OrderSuccessActivity)
                val production: String = eventDetail.event.production.productionId()

                // An empty seed list. The combined list holds the "other" placement's keys
                // followed by the event placement's keys; a missing ad or missing custom data adds
                // nothing.
                val placements: List<String> = LinkedList()
                var adKey = "order_success_page_other"

                val adsOther = CustomerSession.getInstance().adsByKey["order_success_page_other"]
                val eventAd = CustomerSession.getInstance().adsByKey["order_success_page"]

                (placements + (adsOther?.customData?.placementKeys() ?: emptyList())
                    + (eventAd?.customData?.placementKeys() ?: emptyList()))
                    .let {
                        if (it.isEmpty()) {
                            // no placements: hide the ad area
                            binding.orderSuccessAdLabel.visibility = View.INVISIBLE
                            binding.viewOrderTarget.target().visibility = View.GONE

                            // place the dismiss link below the horizontal stack
                            binding.shareDismissLink.let {
                                // This topMargin is in pixels, not dp.
                                val params: ConstraintLayout.LayoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                                params.topToBottom = binding.horizontalStack.id
                                params.topMargin = 60
                                it.layoutParams = params
                            }

                            // remove constraints for bottom of the dismiss link
                            val constraintLayout = findViewById<ConstraintLayout>(R.id.shareShowtimeSection)
                            // Clearing the bottom constraint leaves the dismiss link anchored only
                            // below horizontalStack.
                            val set = ConstraintSet()
                            set.clone(constraintLayout)
                            set.clear(R.id.shareDismissLink, ConstraintSet.BOTTOM)
                            set.applyTo(constraintLayout)

                            binding.loadingSpinner.hide()

                            // `let` is inline, so this returns from onSuccess itself. The ad label
                            // update and placeAd below are skipped.
                            return
                        } else if (!it.contains(production)) {
                            // The production id is absent from both key lists. The event placement
                            // is still used when its first key is "all"; otherwise the "other"
                            // placement stays.
                            val firstKey = CustomerSession.getInstance().adsByKey["order_success_page"]?.customData?.placementKeys()?.firstOrNull() ?: ""
                            if (firstKey == "all") {
                                adKey = "order_success_page"
                            }
                        } else {
                            // The check runs on the combined list. A production id listed only
                            // under the "other" placement's keys still selects the event
                            // placement.
                            adKey = "order_success_page"
                        }
                    }
                binding.apply {
                    // The label defaults to visible when the chosen ad or its custom data is
                    // missing.
                    orderSuccessAdLabel.visibility = if (CustomerSession.getInstance().adsByKey[adKey]?.customData?.isAdLabelVisible ?: true) View.VISIBLE else View.GONE
                }
                // The ad may be null. The target is still laid out and shown with a null
                // placement.
                placeAd(this@OrderSuccessActivity, CustomerSession.getInstance().adsByKey[adKey])
            }

            // On failure only the spinner is hidden; share actions and the ad stay hidden.
            override fun handleError(error: BaseRequest.RequestError): Boolean {
                binding.loadingSpinner.hide()
                return true
            }
        }
        request = callback
    }
}
