/*
 * Shows the snacks part of an event's order. bindOrder filters the receipt down to live concession
 * items, lays them out as a list or a collapsible stripe, fills in delivery and confirmation
 * details, sets up the prepare button and decides whether to fetch product recommendations. When a
 * fetch runs, the onSuccess of SnackProductsRequest passes the products to renderProducts and
 * stores the promotions. Host choices come back through SnackCallbacks, and the last ProductView
 * the user confirmed is kept so the pause and resume calls can act on it.
 */
package org.welnovan.androidclient.app.views.event

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.EventSnacksBinding
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.catalog.Product
import org.welnovan.androidclient.app.models.checkout.VendorData
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.events.EventSummary
import org.welnovan.androidclient.app.models.orders.OrderDetails
import org.welnovan.androidclient.app.models.orders.OrderSummary
import org.welnovan.androidclient.app.models.promotions.Promotion
import org.welnovan.androidclient.app.request.RecommendedProductsRequest
import org.welnovan.androidclient.app.viewhelpers.toSpanned
import java.util.concurrent.TimeUnit

class EventSnacksView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = EventSnacksBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Stored on each bindOrder call and read later by button clicks and product confirmations, so
     * it may be null.
     */
    private var listener: SnackCallbacks? = null
    private var request: RecommendedProductsRequest? = null
    /**
     * Set only when a ProductView reports a confirmed product, and null until then.
     */
    private var recommendationView: ProductView? = null
    /**
     * Filled from the recommendation response; stays null until a request succeeds.
     */
    var promotionList: List<Promotion>? = null
        private set

    interface SnackCallbacks {
        fun onPickup(concessionPickupId: String?)
        fun onPrepare(orderTicketId: String)
        fun onProductSelected(product: Product)
    }

    @SuppressLint("SetTextI18n")
    fun bindOrder(eventSummary: EventSummary, details: OrderDetails?, listener: SnackCallbacks?) {
        this.listener = listener
        val snacks = ArrayList<OrderSummary.Item>()
        // Keeps items whose product type is CONCESSION and whose status is neither Canceled nor
        // Returned, all compared ignoring case; a missing receipt gives an empty list.
        details?.receipt?.items?.forEach { item ->
            if ("CONCESSION".equals(item.productType, ignoreCase = true) && !"Canceled".equals(item.orderItemStatus, ignoreCase = true) && !"Returned".equals(item.orderItemStatus, ignoreCase = true)
            ) {
                snacks.add(item)
            }
        }

        binding.snacksCountLabel.text = resources.getString(R.string.your_snacks, snacks.size)
        binding.snackList.setSnacks(snacks)
        val snacksCountParams = binding.snacksCountLabel.layoutParams
        val snacksInfoParams = binding.snacksDescriptionLabel.layoutParams

        // With no snacks, both labels collapse to zero height rather than being hidden; otherwise
        // they wrap their text.
        snacksInfoParams.height =
            if (snacks.isEmpty()) 0
            else LayoutParams.WRAP_CONTENT

        snacksCountParams.height =
            if (snacks.isEmpty()) 0
            else LayoutParams.WRAP_CONTENT
        binding.snacksCountLabel.layoutParams = snacksCountParams
        binding.snacksDescriptionLabel.layoutParams = snacksInfoParams
        // One or two snacks show the full list directly. With three or more, the stripe is shown
        // and the list starts hidden, so 3 items show the stripe and one tap expands the list.
        if (snacks.size < 3) {
            binding.snackStripe.isClickable = false
            binding.snackStripe.visibility = GONE
            binding.snackList.visibility = VISIBLE
        } else {
            binding.snackStripe.visibility = VISIBLE
            binding.snackList.visibility = GONE
            binding.snackStripe.setSnacks(snacks)
            binding.snackStripe.isClickable = true
            // Each tap toggles the list and keeps the stripe's expanded or collapsed state in step
            // with it.
            binding.snackStripe.setOnClickListener {
                if (binding.snackList.visibility == GONE) {
                    binding.snackList.visibility = VISIBLE
                    binding.snackStripe.expand()
                } else {
                    binding.snackList.visibility = GONE
                    binding.snackStripe.collapse()
                }
            }
        }

        val vendorData = details?.receipt?.vendorData
        val confirmationNumbers = details?.receipt?.concessionIds

        updateConfirmationNumbers(vendorData, confirmationNumbers)
        val preparerInfo = details?.preparerInfo
        var requestProducts = true
        // When the preparer does not support post-purchase, the snacks container is hidden and the
        // method returns early, skipping recommendations and the view-all button setup below.
        if (preparerInfo != null) {
            updatePrepareButton(eventSummary, preparerInfo)
            if (!preparerInfo.isPostPurchaseSupported) {
                binding.snacksContainer.visibility = GONE
                binding.rootLayout.visibility = VISIBLE
                return
            }
        }
        if (eventSummary.showtime != null && eventSummary.showtime!!.isConcessionTimeRequired) {
            // a required concession time shows the upsell view instead of recommendations
            requestProducts = false
            binding.concessionUpsellFrame.visibility = VISIBLE
            binding.viewAllSnacksBtn.visibility = VISIBLE
        }
        // only do a request when we are supposed to
        if (requestProducts) {
            requestSnackProducts(eventSummary)
        }
        // Needs an exact, case-sensitive match on Fulfilled; any other status disables the
        // view-all button, matching the early return in requestSnackProducts.
        if ("Fulfilled" != eventSummary.orderStatus) {
            binding.viewAllSnacksBtn.isEnabled = false
        }
        binding.rootLayout.visibility = VISIBLE
    }

    private fun requestSnackProducts(event: EventSummary) {
        // if the order is not yet fulfilled we don't need to show the recommendations
        if ("Fulfilled" != event.orderStatus) {
            return
        }
        // Any earlier request is cancelled before the field is replaced, so at most one request is
        // held.
        request?.cancel()
        request = SnackProductsRequest(event, context, event.venue?.venueId)
        // Safe calls are used because request is a mutable property; the launch count from the
        // customer session is passed as the day range.
        request?.withEventId(event.eventId)
            ?.withDayRange(CustomerSession.getInstance().launchCount)
            ?.startRequest()
    }

    /**
     * Both this and resumeRecommendations act only on the last confirmed recommendation view and
     * do nothing before one exists.
     */
    fun pauseRecommendations() {
        recommendationView?.hideConfirm()
    }

    fun resumeRecommendations() {
        recommendationView?.showLoading()
    }

    private fun updatePrepareButton(event: EventSummary, preparerInfo: OrderDetails.PreparerInfo) {
        val venue = event.venue
        val concessionCount = event.concessions
        // Only if it is possible to prepare concessions would we show the button at all
        if ((concessionCount != 0) && venue.isConcessionsSupported && !venue.isSeatDeliverySupported && !venue.isExpressPickupSupported) {
            // Minutes until the show, truncated toward zero: a show 45.9 minutes away gives 45, a
            // show that has already started gives a negative number, and a missing time gives 0.
            val minutesBeforeShow =
                event.showtime?.showDatetime?.let {
                    TimeUnit.MILLISECONDS.toMinutes(it.time - System.currentTimeMillis())
                } ?: 0L

            // enable/disable button based on time
            if (minutesBeforeShow <= 30) {
                // Not yet submitted: the click logs a Prepare hit, with value2 set to 1 when the
                // event has concessions, then asks the listener to prepare the order ticket.
                if (!preparerInfo.isSubmittedForPreparation) {
                    binding.prepareOrderButton.text = resources.getString(R.string.event_details_prepare)
                    binding.prepareOrderButton.setOnClickListener {
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                            AnalyticsEvents.EventHit().setClickLabel("Prepare")
                                .setProductionName(event.production.title)
                                .setProductionId(event.production.productionId)
                                .setVenueName(venue.name)
                                .setVenueId(venue.venueId)
                                .putIntValue("value2", if (event.concessions > 0) 1 else 0)
                                .toMap()
                        )
                        listener?.onPrepare(event.orderTicketId)
                    }
                } else {
                    // Once submitted, the label shows the pickup id when one exists, and clicks go
                    // to onPickup with that id, which may be null.
                    if (preparerInfo.concessionPickupId != null) {
                        binding.prepareOrderButton.text = resources.getString(R.string.event_details_prepare_submitted_pickup_id, preparerInfo.concessionPickupId)
                    } else {
                        binding.prepareOrderButton.text = resources.getString(R.string.event_details_prepare_submitted)
                    }
                    binding.prepareOrderButton.setOnClickListener {
                        listener?.onPickup(preparerInfo.concessionPickupId)
                    }
                }
                binding.prepareOrderButton.isEnabled = true
                binding.prepareOrderButton.visibility = VISIBLE
            } else {
                // More than 30 minutes out, for example 45, the button stays visible but disabled.
                binding.prepareOrderButton.isEnabled = false
                binding.prepareOrderButton.text = "Check Back To Prepare Snacks"
                binding.prepareOrderButton.visibility = VISIBLE
            }
        } else {
            // Don't show when we are not able to prepare concessions
            binding.prepareOrderButton.visibility = GONE
            // Logged on every call that reaches this branch, so rebinding the order sends another
            // page view.
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.PageViewHit()
                    .setProductionName(event.production.title)
                    .setProductionId(event.production.productionId)
                    .setVenueName(venue.name)
                    .setVenueId(venue.venueId)
                    .setStringValue("NoPreparerAvailable")
                    .putIntValue("value2", if (event.concessions > 0) 1 else 0)
                    .toMap()
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun renderProducts(products: List<Product>, event: EventSummary) {
        // Old product views are cleared first, so rendering again replaces them.
        binding.recommendationsContainer.removeAllViews()
        var index = 0

        // A nonempty result swaps the upsell frame and the view-all button for the recommendation
        // headers and a charge notice; an empty result shows the upsell frame.
        if (products.isNotEmpty()) {
            binding.concessionUpsellFrame.visibility = GONE
            binding.emptySnacksLabel.text = "Item will be charged to payment method used for original order. Promotions are not applicable."
            binding.emptySnacksLabel.setTextColor(resources.getColor(R.color.lightGrey))
            binding.viewAllSnacksBtn.visibility = GONE
            binding.emptySnacksLabel.visibility = VISIBLE
            binding.addConcessionsHeader.visibility = VISIBLE
            binding.recommendationsHeaderLayout.visibility = VISIBLE
        } else {
            binding.concessionUpsellFrame.visibility = VISIBLE
        }

        // At most four products are shown, numbered from 0 in the order received, so six products
        // render indices 0 to 3.
        for (item in products.take(4)) {
            val view = ProductView(context)
            binding.recommendationsContainer.addView(view)
            view.bind(
                item, index++, event,
                object : ProductView.Listener {
                    // A null product is ignored; otherwise the view is remembered for pause and
                    // resume before the listener is told.
                    override fun onConfirm(product: Product?, recommendation: ProductView?) {
                        if (product != null) {
                            recommendationView = recommendation
                            listener?.onProductSelected(product)
                        }
                    }
                }
            )
        }
    }

    inner class SnackProductsRequest(val event: EventSummary, context: Context?, venueId: String?) : RecommendedProductsRequest(context as? BaseActivity, venueId) {
        override fun onSuccess(result: RecommendedProductsRequest.RecommendedProductsResult) {
            // Results are dropped if the host context is not an Activity or the activity is
            // finishing.
            val activity = this@EventSnacksView.context as? Activity
            if (activity != null) {
                if (!activity.isFinishing) {
                    val products = result.products
                    renderProducts(products, event)
                    // Promotions are stored only after the products have rendered.
                    promotionList = result.getPromotions()
                }
            }
        }
    }

    fun updateConfirmationNumbers(vendorData: VendorData?, confirmationNumbers: Set<String?>?) {
        var displayInfo = false
        // Only the two known delivery types map to a label; any other value, or missing vendor
        // data, gives null and leaves the delivery info untouched.
        val deliveryTypeString = when (vendorData?.concessionDeliveryType) {
            "DeliveryToSeat" -> resources.getString(R.string.checkoutConcessionsVendorExperienceDeliveryTimeLabel)
            "ExpressPickup" -> resources.getString(R.string.checkoutConcessionsVendorExperiencePickupTimeLabel)
            else -> null
        }
        if (deliveryTypeString != null) {
            displayInfo = true
            binding.deliveryType.text = deliveryTypeString
            binding.deliveryTime.text = vendorData?.deliveryTimeDisplay
            binding.deliveryInfo.visibility = VISIBLE
        }
        // If none of this is set, hide the view
        if (confirmationNumbers != null && confirmationNumbers.isNotEmpty()) {
            displayInfo = true
            // Numbers are joined with a comma and a space in the set's iteration order, so A12 and
            // B7 become "A12, B7".
            val cnumString = confirmationNumbers.joinToString(", ")
            val snackInfo = resources.getString(R.string.your_snacks_concessions_confirmation_numbers, cnumString)
            binding.vendorOrderNumbers.text = snackInfo.toSpanned()
            binding.vendorOrderNumbers.visibility = VISIBLE
        }
        // The vendor info block is shown if either delivery info or confirmation numbers were set
        // during this call.
        binding.vendorInfo.visibility = if (displayInfo) VISIBLE else GONE
    }

    /**
     * The same listener serves both the view-all and the see-all buttons, and passing null removes
     * the handler from both.
     */
    fun setShowAllClickListener(clickListener: OnClickListener?) {
        binding.viewAllSnacksBtn.setOnClickListener(clickListener)
        binding.seeAllSnacksBtn.setOnClickListener(clickListener)
    }

    /**
     * Cancels any pending recommendation request and drops the reference.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        request?.cancel()
        request = null
    }
}
