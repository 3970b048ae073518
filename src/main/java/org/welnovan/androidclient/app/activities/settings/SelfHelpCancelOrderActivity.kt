/*
 * Lists the signed-in customer's upcoming showtimes that can be cancelled and opens the
 * cancel-order flow for the one tapped. Each onStart builds a fresh ItemAdapter and calls
 * onNetworkDialogDismissed, which fetches the customer's events, filters them and rebuilds the
 * shared items list that the adapter reads by position. Tapping an event card calls cancelOrder,
 * which shows the progress dialog, fetches the order details and starts CancelOrderActivity with
 * request code 1001. A RESULT_OK return for that code reloads the list, and onStop cancels both
 * pending requests and drops their references.
 */
package org.welnovan.androidclient.app.activities.settings

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.LinkedList
import request.MyEventsRequest
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.common.CancelOrderActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.analytics.ABTesting
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.events.EventSummary
import org.welnovan.androidclient.app.models.events.Invitation
import org.welnovan.androidclient.app.models.orders.OrderDetails
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.request.orders.OrderDetailsRequest
import org.welnovan.androidclient.app.views.common.ProductionSummary
import app.content.ItemViewHolder

class SelfHelpCancelOrderActivity : BaseActivity() {

    /**
     * Created in onCreate, shown by cancelOrder, and dismissed on an order response, on an order
     * error, or in onStop.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Assigned in onStart before the first load, so the notifyDataSetChanged call in the events
     * success callback always finds it set.
     */
    lateinit var adapter: ItemAdapter
    /**
     * Both request fields hold the latest in-flight request so onStop can cancel it; each load or
     * tap replaces the previous one.
     */
    var orderRequest: OrderDetailsRequest? = null
    var eventsRequest: MyEventsRequest? = null

    /**
     * viewType holds a layout resource id, which getItemViewType returns and ItemViewHolder
     * receives, so each subtype inflates its own layout.
     */
    sealed class ListItem(val viewType: Int) {
        object SeparatorItem : ListItem(R.layout.help_self_cancel_section_separator)
        data class Event(val eventSummary: EventSummary) : ListItem(R.layout.common_showtime_summary_card)
        data class SectionHeader(val title: String) : ListItem(R.layout.help_self_cancel_section_header)
        data class Plain(val description: String) : ListItem(R.layout.help_self_cancel_list_view_description)
    }

    /**
     * The adapter's only data source; the events success callback clears it and rebuilds it
     * completely.
     */
    val items = LinkedList<ListItem>()

    inner class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // The analytics hit is sent on every tap, but cancellation starts only when the bound
        // summary is non-null.
        private fun onItemClick(summary: EventSummary?, activity: SelfHelpCancelOrderActivity, v: View?) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("UpcomingShowtime").toMap())
            if (summary != null) {
                activity.cancelOrder(summary)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            return items[position].viewType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ItemViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            val listItem = items[position]

            when (listItem) {
                is ListItem.SectionHeader -> {
                    // Header and Plain rows cast the root view to TextView, so their layouts must
                    // have a TextView as the root.
                    val textView = holder.itemView as TextView
                    textView.text = (items[position] as? ListItem.SectionHeader)?.title
                }
                is ListItem.Plain -> {
                    val textView = holder.itemView as TextView
                    textView.text = (items[position] as? ListItem.Plain)?.description
                }
                is ListItem.Event -> {

                    // hide the showtime attributes of the shared summary card layout
                    holder.itemView.findViewById<View>(R.id.showtimeAttributeContainer).visibility = View.GONE

                    val eventSummary = (items[position] as? ListItem.Event)?.eventSummary
                    // The listener is set again on every bind, so a recycled holder always cancels
                    // the summary it currently shows.
                    holder.itemView.setOnClickListener { v -> onItemClick(eventSummary, this@SelfHelpCancelOrderActivity, v) }
                    val summaryView = holder.itemView.findViewById<ProductionSummary>(R.id.showtimeSummary)
                    summaryView.setEventSummary(eventSummary)
                }
                else -> {}
            }
        }
    }

    override fun onNetworkDialogDismissed() {
        // Only onSuccess is overridden, so failures go to the request's default error handling.
        eventsRequest = object : MyEventsRequest() {
            override fun onSuccess(result: MyEventsRequest.MyEvents?) {
                // Clearing first keeps a reload after cancellation from duplicating rows.
                items.clear()

                // upcoming showtimes
                items.add(ListItem.SectionHeader(getString(R.string.upcoming_showtimes)))

                val currentCustomerId = CustomerSession.getCustomerId()
                // An event is kept only if its invitation list is non-empty and has one matching
                // invite, its production id is not on the A/B hide list (a missing id counts as
                // not hidden), and its ticket count is above zero. For example, an event with
                // tickets null becomes 0 > 0, which is false, so it is dropped.
                val filteredShowtimes = (result?.events as List<EventSummary>?)?.let {
                    it.filter { eventSummary ->
                        (eventSummary.invitations as List<Invitation>?)?.takeIf { invites ->
                            // need an invite with matching customer id
                            invites.isNotEmpty() &&
                                invites.any {
                                    // An invite matches when its customer id equals the session's
                                    // id and its type is OrganizerInvite or PublicInvite.
                                    val matchingCustomer = it.customer?.customerId == currentCustomerId
                                    val invitationType = it.invitationType == "OrganizerInvite" || it.invitationType == "PublicInvite"
                                    matchingCustomer && invitationType
                                } &&
                                // hide productions on the excluded list
                                eventSummary.production?.productionId?.let { prodId ->
                                    !ABTesting.getHideCancelOrderWorryFreeList().contains(prodId)
                                } ?: true &&
                                // need at least 1 ticket
                                eventSummary.tickets ?: 0 > 0
                        } != null
                    }.map { evSummary ->
                        ListItem.Event(evSummary)
                    }
                } ?: listOf()

                // If no event passes the filter, one Plain row with the no-current-showtimes text
                // takes their place.
                items.addAll(filteredShowtimes.takeIf { it.isNotEmpty() } ?: listOf(ListItem.Plain(getString(R.string.no_current_showtimes))))

                items.add(ListItem.SeparatorItem)

                // past showtimes
                items.add(ListItem.SectionHeader(getString(R.string.past_showtimes)))
                // The past section is always static explanatory text and never lists events.
                items.add(ListItem.Plain(getString(R.string.past_showtime_refund_description)))

                adapter.notifyDataSetChanged()
            }
        }.apply {
            setActivity(this@SelfHelpCancelOrderActivity)
        }
        // The list stays as it was until onSuccess repopulates it.
        eventsRequest?.requestMyEvents()
    }

    override fun getPageInfo(): BaseActivity.PageInfo {
        return BaseActivity.PageInfo("CancelTicketsList")
    }

    override fun getScreenTitle(): String {
        return getString(R.string.cancel_tickets)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // 1001 is the request code used when opening the cancel order screen
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Refetches events and rebuilds the list after CancelOrderActivity reports success.
            onNetworkDialogDismissed()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.help_self_cancel)

        findViewById<RecyclerView>(R.id.selfCancelList).layoutManager = LinearLayoutManager(this@SelfHelpCancelOrderActivity)
        progressDialog = ProgressDialog(this@SelfHelpCancelOrderActivity)
    }

    override fun onStart() {
        super.onStart()

        // A new adapter is made on every start, and the load below runs on every return to the
        // foreground.
        adapter = ItemAdapter()
        findViewById<RecyclerView>(R.id.selfCancelList).adapter = adapter
        onNetworkDialogDismissed()
    }

    override fun onStop() {
        super.onStop()

        // Cancelling here while the screen is stopped keeps the dialog and requests from outliving
        // the visible screen.
        orderRequest?.cancel()
        orderRequest = null
        progressDialog?.dismiss()

        eventsRequest?.cancel()
        eventsRequest = null
    }

    /**
     * Called from ItemAdapter when an event card is tapped.
     */
    fun cancelOrder(eventSummary: EventSummary) {
        progressDialog?.apply {
            setMessage(getString(R.string.loading))
            show()
        }

        // The order is looked up by the orderId stored on the tapped summary.
        orderRequest = object : OrderDetailsRequest(eventSummary.orderId) {
            override fun onSuccess(result: OrderDetails?) {

                run {
                    progressDialog?.dismiss()
                    result?.apply {
                        // A null or empty refundOptions records a non-fatal exception, shows the
                        // generic error dialog with request code 10005 and returns from onSuccess.
                        // Otherwise CancelOrderActivity opens with code 1001, which
                        // onActivityResult watches. A null result only dismisses the dialog.
                        if (this.refundOptions.isNullOrEmpty()) {
                            FirebaseCrashlytics.getInstance().recordException(Throwable("Missing Refund Options"))
                            DialogActivity.startDialogWithMessageRes(this@SelfHelpCancelOrderActivity, R.string.genericErrorMessage, 10005)
                            return
                        } else {
                            CancelOrderActivity.start(this@SelfHelpCancelOrderActivity, result, 1001)
                        }
                    }
                }
            }

            // Hides the dialog, then leaves the error handling and its return value to the base
            // request.
            override fun handleError(error: BaseRequest.RequestError?): Boolean {
                progressDialog?.dismiss()

                return super.handleError(error)
            }
        }.apply {
            setActivity(this@SelfHelpCancelOrderActivity)
        }
        orderRequest?.fetch()
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, SelfHelpCancelOrderActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
