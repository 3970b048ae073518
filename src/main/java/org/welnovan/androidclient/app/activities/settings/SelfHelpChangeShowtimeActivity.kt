/*
 * Lists the signed-in customer's upcoming showtimes and lets them give up an order in exchange for
 * a refund, then offers to find a new showtime. Each start rebuilds the adapter and calls
 * onNetworkDialogDismissed, which fetches events, filters them and refills the shared items list
 * the adapter reads. Tapping an event runs requestOrderDetails, which opens a confirm dialog with
 * request code 1002. A confirmed 1002 result feeds the same bundle into requestRefund, whose
 * success reloads the list and opens a dialog with code 1003. A confirmed 1003 result opens
 * production details, and onStop cancels the network requests held in the fields.
 */
package org.welnovan.androidclient.app.activities.settings

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import request.MyEventsRequest
import app.content.ItemViewHolder
import java.math.BigDecimal
import java.util.LinkedList
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.dialog.BottomDialogActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.activities.production.ProductionDetailsActivity
import org.welnovan.androidclient.app.analytics.ABTesting
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.events.EventSummary
import org.welnovan.androidclient.app.models.events.Invitation
import org.welnovan.androidclient.app.models.orders.RefundOption
import org.welnovan.androidclient.app.models.orders.OrderDetails
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.request.orders.CustomerOrderRequest
import org.welnovan.androidclient.app.request.orders.OrderDetailsRequest
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter
import org.welnovan.androidclient.app.views.common.ProductionSummary
import app.request.wallet.AtomCreditBalanceRequest

class SelfHelpChangeShowtimeActivity : BaseActivity() {
    /**
     * Created in onCreate and shared by the loading and cancelling steps; success callbacks and
     * showRequestError dismiss it, and requestRefund reads isShowing as a busy flag.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Assigned in onStart before the first fetch, because the fetch callback calls
     * notifyDataSetChanged on it.
     */
    private lateinit var adapter: ShowtimeAdapter
    /**
     * Backing list read by ShowtimeAdapter by position: one header, then either the event items or
     * a single description item.
     */
    private val items = LinkedList<ListItem>()

    /**
     * Each request is kept in a field so onStop can cancel it and drop the reference.
     */
    private var cancelRefundRequest: CustomerOrderRequest? = null
    private var showtimesRequest: MyEventsRequest? = null
    private var orderDetailsRequest: OrderDetailsRequest? = null
    private var pendingRequest: AtomCreditBalanceRequest? = null

    override fun getPageInfo() = BaseActivity.PageInfo("ChangeShowtimesList")
    override fun getScreenTitle(): String = getString(R.string.change_showtime)

    /**
     * Rebuilds the whole list from a fresh events fetch; onStart calls it and so does a successful
     * refund, so the list reflects the exchanged order.
     */
    override fun onNetworkDialogDismissed() {
        showtimesRequest = object : MyEventsRequest() {
            override fun onSuccess(o: MyEventsRequest.MyEvents?) {
                // Clearing first keeps repeated reloads from stacking a second header and
                // duplicate events.
                items.clear()

                items.add(ListItem.HeaderItem(getString(R.string.upcoming_showtimes)))

                val currentCustomerId: String = CustomerSession.getCustomerId()

                // An event is dropped if its production id is on the ABTesting hide list.
                // Otherwise it is kept only if it has tickets > 0 and some invitation belongs to
                // the current customer with type OrganizerInvite or PublicInvite. For example,
                // tickets = 2 with a PublicInvite for this customer is kept, but tickets = 0 is
                // dropped. A null events list gives an empty result.
                val showtimes = (o?.events as List<EventSummary>?)?.filter {
                    val productionId = it.production?.productionId
                    if (productionId != null && ABTesting.getHideCancelOrderWorryFreeList().contains(productionId)) {
                        return@filter false
                    }
                    (it.invitations as List<Invitation>?)?.any { invitation -> currentCustomerId == invitation.customer?.customerId && ( invitation.invitationType == "OrganizerInvite" || invitation.invitationType == "PublicInvite" ) } == true && it.tickets > 0
                }?.map { ListItem.EventItem(it) } ?: listOf()

                // With no eligible events a single description item replaces them, so the header
                // is never shown alone.
                items.addAll(showtimes.ifEmpty {
                    listOf(
                        ListItem.DescriptionItem(
                            getString(R.string.no_current_showtimes)
                        )
                    )
                })

                // The full list was replaced, so the adapter is told everything changed.
                adapter.notifyDataSetChanged()
            }
        }
        showtimesRequest?.activity = this
        showtimesRequest?.requestMyEvents()
    }

    /**
     * Code 1002 is the confirm dialog from requestOrderDetails and 1003 is the success dialog from
     * requestRefund; each logs Continue/FindShowtime or Close by result. Any other code, including
     * the 10013 error dialog, goes to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1002 -> {
                if (resultCode == RESULT_OK) {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        AnalyticsEvents.EventHit()
                            .setCategory("ChangeShowtime")
                            .setClickLabel("Continue").toMap()
                    )
                    // Reads the bundle back from the dialog result under dataBundle; without it no
                    // refund is requested.
                    val dataBundle = data?.getBundleExtra("dataBundle")
                    if (dataBundle != null) {
                        requestRefund(dataBundle)
                    }
                } else {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        AnalyticsEvents.EventHit()
                            .setCategory("ChangeShowtime")
                            .setClickLabel("Close")
                            .toMap()
                    )
                }
            }
            1003 -> {
                if (resultCode == RESULT_OK) {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        AnalyticsEvents.EventHit()
                            .setCategory("ChangeShowtimeSuccess")
                            .setClickLabel("FindShowtime").toMap()
                    )
                    val dataBundle = data?.getBundleExtra("dataBundle")
                    if (dataBundle != null) {
                        // The eventSummary entry was put into this bundle by requestOrderDetails,
                        // and requestRefund passed the same bundle to the success dialog.
                        val summary = dataBundle.getParcelable<EventSummary>("eventSummary")
                        if (summary != null) {
                            val production = summary.production
                            val venue = summary.venue

                            // The venue id may be null when the summary has no venue.
                            ProductionDetailsActivity.launchForProduction(
                                this,
                                production,
                                venue?.venueId
                            )
                        }
                    }
                } else {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        AnalyticsEvents.EventHit()
                            .setCategory("ChangeShowtimeSuccess")
                            .setClickLabel("Close").toMap()
                    )
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.help_self_cancel)

        // Only the layout manager is set here; the adapter is attached in onStart.
        findViewById<RecyclerView>(R.id.selfCancelList).layoutManager = LinearLayoutManager(this)
        progressDialog = ProgressDialog(this)
    }

    override fun onStart() {
        super.onStart()

        // A new adapter and a fresh fetch on every start, so returning to the screen always
        // reloads the showtimes.
        adapter = ShowtimeAdapter()
        findViewById<RecyclerView>(R.id.selfCancelList).adapter = adapter
        onNetworkDialogDismissed()
    }

    override fun onStop() {
        super.onStop()

        // Every request field is cancelled and nulled on stop, and onStart starts a new fetch.
        orderDetailsRequest?.cancel()
        orderDetailsRequest = null

        cancelRefundRequest?.cancel()
        cancelRefundRequest = null

        showtimesRequest?.cancel()
        showtimesRequest = null

        pendingRequest?.cancel()
        pendingRequest = null
    }

    /**
     * Maps known error codes to a user message. Returns true after showing a message dialog and
     * logging the code, or false for any other code without showing anything. Both request error
     * handlers return this value.
     */
    private fun showRequestError(error: BaseRequest.RequestError): Boolean {
        // Dismissed first for every error, so neither the loading nor the cancelling spinner stays
        // up.
        progressDialog?.dismiss()

        val (errorHandled, errorMessage) = when (error.code) {
            "NONREFUNDABLE_PAYMENT_USED" -> {
                Pair(true, getString(R.string.cancel_order_error_non_refundable_payment_used))
            }
            "ENTITLEMENTS_CONSUMED" -> {
                Pair(true, getString(R.string.entitlementConsumedMessage))
            }
            "SHOWTIME_APPROACHING", "ORDER_SETTLEMENT_STARTED" -> {
                Pair(true, getString(R.string.showtimeApproachingMessage))
            }
            else -> {
                Pair(false, getString(R.string.genericErrorMessage))
            }
        }

        if (errorHandled) {
            DialogActivity.startMessageDialog(this, "", errorMessage)
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                    .setCategory("ChangeShowtimeError")
                    .setStringValue(error.code)
                    .toMap()
            )
        }
        return errorHandled
    }

    /**
     * Fetches the order behind the tapped event and chooses between the refund confirm dialog and
     * the error dialog.
     */
    fun requestOrderDetails(o: EventSummary) {
        progressDialog?.setMessage(getString(R.string.loading))
        progressDialog?.show()

        orderDetailsRequest =
            object : OrderDetailsRequest(o.orderId) {
                override fun onSuccess(details: OrderDetails?) {
                    progressDialog?.dismiss()

                    // Carries the order details and event summary through the confirm dialog and
                    // back into requestRefund on a 1002 result.
                    val dataBundle = Bundle()
                    dataBundle.putParcelable("orderDetails", details)
                    dataBundle.putParcelable("eventSummary", o)

                    var dialogLaunched = false

                    // Subscription orders prefer the REFUND_ATOM_CASH option, matched
                    // case-sensitively, and fall back to the first option of any type.
                    if (details?.receipt?.subscriptionData != null) {
                        val refundOption = details.refundOptions?.filterIsInstance<RefundOption>()?.firstOrNull {
                            it.refundType == "REFUND_ATOM_CASH"
                        } ?: details.refundOptions?.filterIsInstance<RefundOption>()?.firstOrNull()

                        val refundProgramId =
                            details.receipt?.subscriptionData?.plan?.product?.planDetails?.programId

                        // The plan's program id picks extra text for the message; any other id
                        // adds an empty string.
                        val refundDetails = when (refundProgramId) {
                            "Megapass" -> getString(R.string.subs_cancel_description_megapass)
                            "ExtrasPlus" -> getString(R.string.subs_cancel_description_extrasplus)
                            else -> ""
                        }
                        if (refundOption != null) {

                            // Without a refund amount only the plan details are shown
                            val refundMessage = if (refundOption.refundAmount.compareTo(BigDecimal.ZERO) != 0) {
                                getString(
                                    R.string.change_showtime_description,
                                    PriceFormatter.formatCurrency(refundOption.refundAmount)
                                ) + "\n\n" + refundDetails
                            } else {
                                refundDetails
                            }
                            BottomDialogActivity.launchWithActions(
                                this@SelfHelpChangeShowtimeActivity,
                                getString(R.string.changing_your_showtime),
                                refundMessage,
                                getString(R.string.continue_btn),
                                dataBundle = dataBundle,
                                requestCode = 1002)

                            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                                AnalyticsEvents.PageViewHit()
                                    .setCategory("ChangeShowtime")
                                    .toMap()
                            )
                            dialogLaunched = true
                        }
                    } else {
                        // Non-subscription orders accept only a REFUND_ATOM_CASH option, matched
                        // ignoring case, with no fallback.
                        val refundOption = details?.refundOptions?.filterIsInstance<RefundOption>()?.firstOrNull {
                            it.refundType.equals("REFUND_ATOM_CASH", true)
                        }
                        if (refundOption != null) {
                            BottomDialogActivity.launchWithActions(
                                this@SelfHelpChangeShowtimeActivity,
                                getString(R.string.changing_your_showtime),
                                getString(R.string.change_showtime_description, PriceFormatter.formatCurrency(refundOption.refundAmount)),
                                getString(R.string.continue_btn),
                                dataBundle = dataBundle,
                                requestCode = 1002)

                            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                                AnalyticsEvents.PageViewHit()
                                    .setCategory("ChangeShowtime")
                                    .toMap()
                            )
                            dialogLaunched = true
                        }
                    }

                    // No refund option was found on either path, so the gap is recorded to
                    // Crashlytics and an error dialog with request code 10013 is shown instead.
                    if (!dialogLaunched) {
                        FirebaseCrashlytics.getInstance().recordException(Throwable("Missing Refund Options"))
                        DialogActivity.startDialogWithActions(
                            this@SelfHelpChangeShowtimeActivity,
                            "",
                            getString(R.string.change_showtime_error),
                            "Submit Request",
                            "CANCEL",
                            10013)
                    }
                }
                override fun handleError(error: BaseRequest.RequestError) = showRequestError(error)
            }

        orderDetailsRequest?.activity = this
        orderDetailsRequest?.fetch()
    }

    /**
     * Re-derives the refund option from the bundled details with the same rules as
     * requestOrderDetails. This keeps the option submitted the same as the one whose amount the
     * dialog showed.
     */
    fun requestRefund(o: Bundle) {
        val orderDetails = o.getParcelable<OrderDetails?>("orderDetails")
        val refundOption = if (orderDetails?.receipt?.subscriptionData == null) {
            orderDetails?.refundOptions?.filterIsInstance<RefundOption>()?.firstOrNull {
                it.refundType.equals("REFUND_ATOM_CASH", true)
            }
        } else {
            orderDetails.refundOptions?.filterIsInstance<RefundOption>()?.firstOrNull {
                it.refundType == "REFUND_ATOM_CASH"
            } ?: orderDetails.refundOptions?.filterIsInstance<RefundOption>()?.firstOrNull()
        }

        // With no matching option nothing happens and no message is shown.
        if (refundOption == null) {
            return
        }

        // A visible progress dialog is read as work already under way, which blocks a second
        // cancel from a repeated result.
        if (progressDialog?.isShowing == true) {
            return
        }
        progressDialog?.setMessage(getString(R.string.eventOrderCancelingOrder))
        progressDialog?.show()

        // Builds the cancel request from the order id and the chosen option's refund type.
        cancelRefundRequest =
            object : CustomerOrderRequest(
                this,
                orderDetails?.orderId,
                refundOption.refundType
            ) {
                // The list is reloaded before the success dialog, and the original bundle is
                // passed on so the 1003 result can open the event's production.
                override fun onSuccess(result: Void?) {
                    progressDialog?.dismiss()
                    onNetworkDialogDismissed()

                    val message = getString(
                        R.string.atom_credit_added,
                        PriceFormatter.formatCurrency(refundOption.refundAmount)
                    )
                    BottomDialogActivity.launchWithActions(this@SelfHelpChangeShowtimeActivity, getString(R.string.cha_ching), message, getString(
                        R.string.find_showtimes), dataBundle = o, requestCode = 1003)

                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        AnalyticsEvents.PageViewHit()
                            .setCategory("ChangeShowtimeSuccess")
                            .toMap()
                    )
                }

                override fun handleError(error: BaseRequest.RequestError) = showRequestError(error)
            }
    }

    inner class ShowtimeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = items.size
        /**
         * The view type is the item's layout resource id, which onCreateViewHolder passes straight
         * to ItemViewHolder.
         */
        override fun getItemViewType(position: Int) = items[position].layoutRes

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
                = ItemViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]

            // Header and description layouts are cast to TextView directly, so their root view
            // must be a TextView.
            when (item) {
                is ListItem.HeaderItem -> {
                    (holder.itemView as TextView).text = item.title
                }
                is ListItem.DescriptionItem -> {
                    (holder.itemView as TextView).text = item.description
                }
                is ListItem.EventItem -> {
                    val showtimeView = holder.itemView.findViewById<View>(R.id.showtimeSummary)

                    // hide some data
                    showtimeView.findViewById<LinearLayout>(R.id.showtimeAttributeContainer).visibility = View.GONE

                    val summary = item.eventSummary

                    // Each bind sets a new click listener bound to this row's summary, which
                    // starts the order-details flow.
                    holder.itemView.setOnClickListener {
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                            AnalyticsEvents.EventHit()
                                .setClickLabel("UpcomingShowtime")
                                .toMap()
                        )
                        requestOrderDetails(summary)
                    }
                    (showtimeView as? ProductionSummary)?.setEventSummary(summary)
                }
            }
        }
    }

    /**
     * Each subtype fixes its own layout, which doubles as the adapter's view type; toString is
     * overridden with shorter labels.
     */
    sealed class ListItem(@LayoutRes val layoutRes: Int) {
        data class EventItem(
            val eventSummary: EventSummary
        ) : ListItem(R.layout.common_showtime_summary_card) {
            override fun toString() = "Event(eventSummary=$eventSummary)"
        }

        data class HeaderItem(
            val title: String
        ) : ListItem(R.layout.help_self_cancel_section_header) {
            override fun toString() = "SectionHeader(title=$title)"
        }

        data class DescriptionItem(
            val description: String
        ) : ListItem(R.layout.help_self_cancel_list_view_description) {
            override fun toString() = "Plain(description=$description)"
        }
    }

    companion object {
        @JvmStatic
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, SelfHelpChangeShowtimeActivity::class.java))
        }
    }
}
