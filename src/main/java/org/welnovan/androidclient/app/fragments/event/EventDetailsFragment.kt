/*
 * Shows one booked event: its tickets and who is attending, concession ordering with optional
 * Google Pay, wallet-pass buttons, a cancel action and a subscription discount card. onCreateView
 * inflates the bindings and progress dialog, onActivityCreated reads the launch arguments, and
 * onStart builds the payment clients, binds the header and buttons, and calls loadOrderDetails.
 * That request's success binds tickets, snacks, the cancel action and the subscription card, then
 * onRequestFinished may schedule the ticket bottom sheet. Buying a concession runs through
 * onProductSelected to either a Google Pay preview or placeOrder. The Google Pay listener also
 * ends in placeOrder, sharing eventSummary, orderDetails, checkoutData and the nonce fields, and
 * onStop cancels every outstanding request and posted runnable.
 */
package org.welnovan.androidclient.app.fragments.event

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.DataCollector
import com.braintreepayments.api.GooglePayCardNonce
import com.braintreepayments.api.GooglePayClient
import com.braintreepayments.api.GooglePayListener
import com.braintreepayments.api.GooglePayRequest
import com.braintreepayments.api.PaymentMethodNonce
import com.google.android.gms.pay.Pay
import com.google.android.gms.pay.PayClient
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.WalletConstants
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.raltetia.roktsdk.Rokt
import app.databinding.EventDetailsFragmentBinding
import app.databinding.EventSummaryHeaderBinding
import app.databinding.FeedbackFooterBinding
import java.math.BigDecimal
import java.util.Date
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.checkout.ConcessionsCheckoutActivity
import org.welnovan.androidclient.app.activities.common.CancelOrderActivity
import org.welnovan.androidclient.app.activities.dialog.BottomDialogActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.activities.event.EditOrderActivity
import org.welnovan.androidclient.app.activities.event.EventTutorialsActivity
import org.welnovan.androidclient.app.activities.settings.HelpActivity
import org.welnovan.androidclient.app.analytics.ABTesting
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.catalog.Product
import org.welnovan.androidclient.app.models.catalog.SelectedProduct
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle
import org.welnovan.androidclient.app.models.checkout.CheckoutSelections
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.events.EventSeat
import org.welnovan.androidclient.app.models.events.EventSummary
import org.welnovan.androidclient.app.models.events.Invitation
import org.welnovan.androidclient.app.models.orders.LineItem
import org.welnovan.androidclient.app.models.orders.OrderDetails
import org.welnovan.androidclient.app.models.orders.OrderSummary
import org.welnovan.androidclient.app.request.BaseRequest.RequestError
import org.welnovan.androidclient.app.request.orders.OrderDetailsRequest
import org.welnovan.androidclient.app.request.orders.OrderProcessor.OrderRecoveryArea
import org.welnovan.androidclient.app.viewhelpers.CheckoutOrderHelper
import org.welnovan.androidclient.app.viewhelpers.LyftRideShareHelper
import org.welnovan.androidclient.app.views.event.EventSnacksView
import org.welnovan.androidclient.app.views.event.EventTicketItem
import org.welnovan.androidclient.app.views.event.EventTicketListView
import org.welnovan.androidclient.app.views.event.SaveToGooglePlayOutlineButton
import org.welnovan.androidclient.app.views.event.SaveToSamsungWalletOutlineButton
import org.welnovan.androidclient.app.views.feedback.FeedbackFooter
import org.welnovan.androidclient.app.views.common.SlidingPanelView
import wallet.requests.BraintreeTokenProvider
import request.EventAttendanceRequest
import request.EventDetailRequest
import request.GooglePassTokenRequest
import request.PrepareOrderRequest
import request.SamsungPassTokenRequest

class EventDetailsFragment : Fragment() {

    companion object

    /**
     * Request codes matched in onActivityResult. dialogRequestCode is passed only to the error
     * dialog and has no branch there, so its results fall through to super, as do results for the
     * literal 2 used by onViewOrderClick.
     */
    val refreshRequestCode = 1
    val checkoutRequestCode = 1001
    val cancelOrderRequestCode = 1003
    val dialogRequestCode = 1004
    val ticketRequestCode = 1005

    val pageName = "EventDetails"

    /**
     * Set by the Google Pay success callback and handed to placeOrder. The nonce stays null for a
     * zero-total order.
     */
    var paymentNonce: String? = null
    var paymentMethodName: String? = null

    /**
     * Filled asynchronously by dataCollector after initGooglePay. placeOrder sends whatever value
     * is present at that moment, which is null if collection has not finished or never ran.
     */
    private var deviceData: String? = null
    /**
     * These three clients are created in onStart only after the production check passes.
     * initGooglePay and startGooglePay depend on onStart having reached that point.
     */
    private lateinit var braintreeClient: BraintreeClient
    private lateinit var googlePayClient: GooglePayClient
    private lateinit var dataCollector: DataCollector
    /**
     * One-shot flag from the arguments. updateEventSnacks clears it the first time the snacks
     * section is shown and opens concessions once.
     */
    private var forwardToConcessions = false

    lateinit var walletClient: PayClient

    lateinit var binding: EventDetailsFragmentBinding
    private lateinit var feedbackFooterBinding: FeedbackFooterBinding
    private lateinit var eventSummaryHeaderBinding: EventSummaryHeaderBinding

    /**
     * One-shot flag from the arguments. onRequestFinished clears it before scheduling the ticket
     * dialog, so later reloads do not reopen the sheet.
     */
    private var showUpcomingEvent = false
    private var fromOrderSuccess = false
    private var showRoktPlacement = false

    /**
     * Every one of these requests is cancelled and nulled in onStop.
     */
    private var ticketRequest: EventSummaryRequest? = null
    private var cancelRequest: EventAttendanceRequest? = null
    private var orderDetailsRequest: OrderDetailsRequest? = null
    private var saveToGooglePayRequest: GooglePassTokenRequest? = null
    private var saveToSamsungWalletRequest: SamsungPassTokenRequest? = null
    private var preparationRequest: DismissingRequestCallback? = null

    /**
     * The handlers are nulled in onStop. The runnables are only read there when their handler is
     * non-null, which keeps the lateinit runnables from being touched before they are assigned.
     */
    private var feedbackHandler: Handler? = null
    private lateinit var runnable: Runnable
    private var ticketHandler: Handler? = null
    private lateinit var ticketRunnable: Runnable

    var eventSummary: EventSummary? = null
    var orderDetails: OrderDetails? = null
    /**
     * Only its bottom padding is changed, by onFeedbackVisibilityChanged. The calls are null-safe,
     * so nothing happens while this is null.
     */
    private var contentLayout: LinearLayout? = null

    /**
     * Created once in onCreateView and reused for canceling, preparing and completing orders. Each
     * caller sets its own message before showing it.
     */
    var progressDialog: ProgressDialog? = null

    /**
     * The hosting activity must be a BaseActivity, because the cast fails otherwise. On success
     * the stored summary is replaced, a geofence hit is logged, and the order details are reloaded
     * for the new summary.
     */
    inner class EventSummaryRequest(baseActivity: FragmentActivity?, eventId: String?) : EventDetailRequest(baseActivity as BaseActivity, eventId) {
        override fun onSuccess(result: EventDetailRequest.EventDetail) {
            // Ignore the response once the hosting activity is gone or finishing
            val hostingActivity = activity
            if (hostingActivity == null || hostingActivity.isFinishing) return
            eventSummary = result.event
            onGeofenceCheck()
            loadEventSummary(result.event)
        }
    }

    private fun onGeofenceCheck() {
        trackGeofenceCheck()
    }

    private fun loadEventSummary(eventSummary: EventSummary) {
        loadOrderDetails(eventSummary)
    }

    class RoktCallback : Rokt.RoktCallback {

        // The placement callbacks are not used by this screen.
        override fun onLoad() {
        }

        override fun onUnload(reason: Rokt.UnloadReasons) {
        }

        override fun onShouldShowLoadingIndicator() {
        }

        override fun onShouldHideLoadingIndicator() {
        }
    }

    private var selectedProduct: Product? = null
    private var checkoutData: CheckoutDataBundle? = null
    private var checkoutSelections: CheckoutSelections? = null
    var orderSummary: OrderSummary? = null

    /**
     * Shows the pass at once when there is no reveal time or it has passed. Otherwise the dialog
     * reports the minutes between showtime and reveal time, not the minutes remaining. For
     * example, a 20:00 show with an 18:00 reveal gives 120.
     */
    private fun onSaveToSamsungWalletClick(button: SaveToSamsungWalletOutlineButton, v: View) {
        val passRevealDatetime = eventSummary?.subscriptionData?.passRevealDatetime
        if( passRevealDatetime == null) { trackSaveToSamsungWallet(button) }
        else{
            if(Date().after(passRevealDatetime)) trackSaveToSamsungWallet(button)
            else {
                val eventTime = eventSummary?.showtime?.showDatetime?.time ?: 0L
                val diffMinutes = TimeUnit.MILLISECONDS.toMinutes(eventTime - passRevealDatetime.time)
                DialogActivity.startMessageDialogFromFragment(
                    this,
                    "",
                    getString(R.string.subs_event_qr_code_reveal_time, diffMinutes))
            }
        }
    }
    /**
     * Same reveal-time gate as the Samsung path, ending in trackSaveToGooglePay.
     */
    private fun onSaveToGooglePayClick(button: SaveToGooglePlayOutlineButton, v: View) {
        val passRevealDatetime = eventSummary?.subscriptionData?.passRevealDatetime
        if( passRevealDatetime == null) { trackSaveToGooglePay(button) }
        else{
            if(Date().after(passRevealDatetime)) trackSaveToGooglePay(button)
            else {
                val eventTime = eventSummary?.showtime?.showDatetime?.time ?: 0L
                val diffMinutes = TimeUnit.MILLISECONDS.toMinutes(eventTime - passRevealDatetime.time)
                DialogActivity.startMessageDialogFromFragment(
                    this,
                    "",
                    getString(R.string.subs_event_qr_code_reveal_time, diffMinutes))
            }
        }
    }
    /**
     * Unlike the bundle built in openConcessions, this one also carries the snack promotions. It
     * is stored in checkoutData and read by the Google Pay analytics hits.
     */
    private fun buildCheckoutData(): CheckoutDataBundle {
        val checkoutData = CheckoutDataBundle()
        checkoutData.production = eventSummary?.production
        checkoutData.venue = eventSummary?.venue
        checkoutData.showtimeInfo = eventSummary?.simpleShowtime
        checkoutData.promotions = binding.eventSnacks.promotionList
        checkoutData.eventSummary = eventSummary
        return checkoutData
    }
    /**
     * Registers the Google Pay result listener and starts device-data collection. It does nothing
     * if the activity is gone or finishing. onStart calls it only for events whose status is null
     * or "Fulfilled". Any exception during setup is logged and closes the progress dialog.
     */
    private fun initGooglePay() {
        val activity = activity
        if (activity != null && !activity.isFinishing) {
            try {
                googlePayClient.setListener(object : GooglePayListener {
                    override fun onGooglePayFailure(error: Exception) {
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                            AnalyticsEvents.EventHit()
                                .setAction("Error")
                                .setLabel("Braintree")
                                .setStringValue(error.message)
                                .toMap()
                        )
                        hideProgress()
                    }

                    // selectedProduct here is the product stored by onProductSelected before
                    // checkout began.
                    override fun onGooglePaySuccess(paymentMethodNonce: PaymentMethodNonce) {
                        if (paymentMethodNonce is GooglePayCardNonce) {
                            val summary = orderSummary
                            // A free order is sent without a payment nonce
                            if (summary != null && BigDecimal.ZERO.compareTo(summary.total) == 0) {
                                paymentMethodName = "GooglePay"
                                paymentNonce = null
                            } else {
                                paymentNonce = paymentMethodNonce.string
                                // Records the card network in the method name, for example
                                // "GooglePay-" followed by the card type.
                                paymentMethodName = "GooglePay-" + paymentMethodNonce.cardType
                            }
                            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                                AnalyticsEvents.CheckoutHit(checkoutData)
                                    .setLabel("GooglePayBTFinish")
                                    .toMap()
                            )
                            placeOrder(selectedProduct, paymentNonce, paymentMethodName)
                        } else {
                            // Any nonce type other than a card nonce aborts the order and shows
                            // the wallet error through the GOOGLE_PAY recovery branch.
                            val area = OrderRecoveryArea.GOOGLE_PAY
                            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                                AnalyticsEvents.EventHit()
                                    .setAction("Error")
                                    .setLabel("Braintree")
                                    .setStringValue("Non-Google-Pay-Nonce")
                                    .toMap()
                            )
                            showOrderError(area, getString(R.string.orderErrorWallet, "Google Pay"))
                        }
                    }
                })
                // Runs asynchronously. The result lands in deviceData through
                // onDeviceDataCollected, and the error argument is not acted on.
                dataCollector.collectDeviceData(activity) { deviceDataResult: String?, error: Exception? ->
                    onDeviceDataCollected(deviceDataResult, error)
                }
            } catch (e: Exception) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.EventHit()
                        .setAction("Error")
                        .setLabel("BTException")
                        .setStringValue(e.message)
                        .toMap()
                )
                hideProgress()
            }
        }
    }
    /**
     * Builds a final-price Google Pay request that asks only for a billing address. The hosting
     * activity must be a BaseActivity for requestPayment.
     */
    fun startGooglePay(totalPrice: String?, currencyCode: String?) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.CheckoutHit(checkoutData)
                .setLabel("GooglePayBTStart")
                .toMap()
        )
        val request = GooglePayRequest()
        request.setTransactionInfo(TransactionInfo.newBuilder().setTotalPrice(totalPrice).setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL).setCurrencyCode(currencyCode).build())
        request.setShippingAddressRequired(false)
        request.setPhoneNumberRequired(false)
        request.setBillingAddressRequired(true)
        googlePayClient.requestPayment(activity as BaseActivity, request)
    }
    fun refreshEventState() {
        binding.eventSummaryHeader.updateTicketButton()
    }
    /**
     * Sends a geofence analytics hit with value 1 when the venue has monitoring enabled and the
     * event has a monitoring identifier, otherwise 0. Nothing is sent when the summary or its
     * venue is missing.
     */
    fun trackGeofenceCheck() {
        if(eventSummary == null) return

        if (eventSummary?.venue == null)
            return

        val canCheckIn = if (eventSummary?.venue!!.isMonitoringEnabled
            && eventSummary?.monitoringIdentifier != null){
                1
        } else{
            0}

        val hit = AnalyticsEvents.EventHit()
            .setAction("Geofence")
            .setIntValue(canCheckIn)
            .setProductionName(eventSummary?.production?.title)
            .setProductionId(eventSummary?.production?.productionId)
            .setVenueName(eventSummary?.venue?.name)
            .setVenueId(eventSummary?.venue?.venueId)

        AtomAnalytics.getTracker("PageHits_prod").dispatch(hit.toMap())

    }
    /**
     * Whatever result arrives replaces deviceData. The error is not inspected.
     */
    private fun onDeviceDataCollected(deviceDataResult: String?, error: Exception?) {
        deviceData = deviceDataResult
    }
    /**
     * Besides dismissing a showing dialog, this also pauses the snack recommendations, so every
     * error path that hides progress pauses them too.
     */
    fun hideProgress() {
        if (progressDialog != null &&
            progressDialog!!.isShowing
        ) {
            progressDialog!!.dismiss()
        }
        binding.eventSnacks.pauseRecommendations()
    }
    /**
     * Clears the delivery code on the stored checkout bundle, then picks the dialog by recovery
     * area. NONE and VENUE start result-returning dialogs with different request codes, and every
     * other area shows a plain message dialog.
     */
    fun showOrderError(orderRecoveryArea: OrderRecoveryArea, errorMessage: String) {
        hideProgress()
        checkoutData?.setDeliveryCode(null)
        when (orderRecoveryArea) {
            OrderRecoveryArea.NONE -> DialogActivity.startDialog(context, "", errorMessage, dialogRequestCode)

            OrderRecoveryArea.VENUE -> DialogActivity.startDialog(context, "", errorMessage, 32767)

            OrderRecoveryArea.GOOGLE_PAY, OrderRecoveryArea.REVIEW -> DialogActivity.startMessageDialog(context, "", errorMessage)

            else -> DialogActivity.startMessageDialog(context, "", errorMessage)
        }

    }
    /**
     * Returns silently when detached. Otherwise it toasts and builds a fresh EventSummaryRequest.
     */
    fun onOrderUpdated() {
        val activity = activity ?: return
        showSuccessToast(activity)
        reloadTicketRequest()
    }
    /**
     * The argument is inverted: true hides the receipt button and snacks, and false shows them.
     * loadOrderDetails passes false when an order exists and true when there is none.
     */
    fun setLoadingVisibility(tf: Boolean) {
        val visibility = if(tf) View.GONE else View.VISIBLE
        binding.viewReceiptBtn.visibility = visibility
        binding.eventSnacks.visibility = visibility
    }
    fun isSamsungDevice(): Boolean {
        return "samsung".equals(Build.MANUFACTURER, ignoreCase = true)
    }
    /**
     * With an order id, it fetches the order details and binds everything from them. Without one,
     * it binds an empty ticket list so bindTickets builds rows from invitations only.
     */
    fun loadOrderDetails(event: EventSummary) {
        if (event.orderId != null) {
            setLoadingVisibility(false)
            orderDetailsRequest = object : OrderDetailsRequest(event.orderId) {
                override fun onSuccess(result: OrderDetails?) {
                    // orderDetails is stored even when the activity is finishing. Only the view
                    // binding is skipped.
                    orderDetails = result
                    val hostActivity = this@EventDetailsFragment.activity
                    if (hostActivity != null && !hostActivity.isFinishing) {
                        bindTickets(event, orderDetails?.receipt?.items)
                        updateEventSnacks(event)
                        bindFeedbackFooter(event, result)
                        bindSubscriptionPlan()
                        onRequestFinished()
                    }
                }

                // Both failure paths refresh the header and run onRequestFinished, so a pending
                // ticket dialog is still scheduled when the details cannot load.
                override fun handleError(error: RequestError): Boolean {
                    refreshEventState()
                    onRequestFinished()
                    return super.handleError(error)
                }

                override fun onNoNetwork(method: String) {
                    refreshEventState()
                    onRequestFinished()
                    super.onNoNetwork(method)
                }
            }
            // The activity is attached and the optional ticketId query parameter is appended
            // before fetch. Changes made after fetch would not affect this call.
            orderDetailsRequest?.setActivity(activity as? BaseActivity)

            if (event.ticketId != null)
                orderDetailsRequest?.uriBuilder?.appendQueryParameter("ticketId", event.ticketId)
            orderDetailsRequest?.fetch()
        } else {
            bindTickets(event, emptyList<OrderSummary.Item>())
            setLoadingVisibility(true)
            onRequestFinished()
        }

    }

    /**
     * Requires an email identity, matched case-insensitively by type, and returns without showing
     * anything when there is none. The country attribute keeps only the uppercase letters of the
     * locale tags, so "en-US" gives "US" and "en-US,fr-FR" gives "USFR". Nothing runs when
     * eventSummary is null.
     */
    fun launchRoktExperience(){
        val email = CustomerSession.getInstance().customerContact.identities.find{ it.identityType.equals("Email",true)}?.identityValue ?: ""
        if(email.isEmpty()) return

        val context = context
        var upperCaseChars = ""
        if (context != null) {
            val language: String? = context.resources?.configuration?.locales?.toLanguageTags()?.let { language ->

                language.filter{it.isUpperCase()}
            }
            if (language != null) {
                upperCaseChars = language.toString()
            }
        }

        eventSummary?.let { eventSummary ->
            val attributes = hashMapOf(
                "email" to email.toString(),
                "firstname" to (CustomerSession.getInstance().customerContact.firstName ?: ""),
                "language" to "",
                "url" to (eventSummary.orderUrl ?: ""),
                "zipcode" to (eventSummary.venue?.postal ?: ""),
                "country" to upperCaseChars
            )
            Rokt.execute("RoktExperience", attributes, RoktCallback())
        }
    }
    /**
     * Inflates a custom toast layout and shows it full width at the bottom, raised by the
     * toastMessageBottomOffset dimension, for the long duration.
     */
    fun showSuccessToast(fragmentActivity: FragmentActivity) {
        val inflater = fragmentActivity.layoutInflater
        val view = inflater.inflate(R.layout.atom_toast_message, null)
        val messageTextView =
            view.findViewById<TextView?>(R.id.toastMessage)
        messageTextView?.setText(
            resources.getString(R.string.orderUpdateSuccessMessage)
        )

        val toast = Toast(context)
        toast.setGravity(Gravity.FILL_HORIZONTAL or Gravity.BOTTOM, 0, 
            resources.getDimensionPixelSize(R.dimen.toastMessageBottomOffset))
        toast.duration = Toast.LENGTH_LONG
        toast.view = view
        toast.show()
    }
    /**
     * Runs after the order details load, fail or are skipped. The ticket sheet is scheduled only
     * while the one-shot flag is set, and only when there is no reveal time or it has passed.
     */
    fun onRequestFinished() {
        binding.eventSummaryHeader.updateTicketButton()
        if (showUpcomingEvent) {
            showUpcomingEvent = false
            val passRevealDatetime = eventSummary?.subscriptionData?.passRevealDatetime
            if( passRevealDatetime != null){
                if(Date().after(passRevealDatetime)) scheduleTicketDialog()
            } else{
                scheduleTicketDialog()
            }
        }
    }

    /**
     * Splits tickets into the user's own rows (who is going) and other accepted guests (also
     * joining). Preconditions: invitations is non-null and contains the current customer's
     * invitation, because first throws otherwise. When line items exist, every invitation must
     * also have a customer, because the matcher dereferences it with !!.
     */
    fun bindTickets(event: EventSummary, lineItems: List<OrderSummary.Item>?) {
        val activity = activity ?: return
        val whoIsGoingTickets = ArrayList<EventTicketItem>()
        val alsoJoiningTickets = ArrayList<EventTicketItem>()
        @Suppress("UNCHECKED_CAST")
        val seatsByContact = event.eventSeats as Map<String?, List<EventSeat>>?
        @Suppress("UNCHECKED_CAST")
        val invitations = event.invitations as List<Invitation>
        val otherInvitations = invitations.toMutableList()
        val myInvitation = invitations.first { it.customer?.customerId == CustomerSession.getCustomerId() }
        otherInvitations.remove(myInvitation)
        if (!lineItems.isNullOrEmpty()) {
            var myTicketAssigned = false
            // Each line item becomes one who-is-going row. The fourth argument is false only for
            // the first item matched to the user's own invitation. For items [mine, mine, guest]
            // it is false, true, true.
            for (item in lineItems) {
                val beneficiary = item.beneficiary
                // Match the ticket's beneficiary by contact value first, then by customer id
                val invitation = if (beneficiary != null) {
                    invitations.firstOrNull { candidate ->
                        if (candidate.customer!!.contactValue != null && beneficiary.contactValue != null)
                            candidate.customer!!.contactValue == beneficiary.contactValue
                        else if (candidate.customer!!.customerId != null && beneficiary.customerId != null)
                            candidate.customer!!.customerId == beneficiary.customerId
                        else false
                    } ?: myInvitation
                } else {
                    myInvitation
                }
                // The seat is looked up among the matched contact's seats by encoded seat id. It
                // is null when the contact has no seats or none match.
                val seats = seatsByContact?.get(invitation.customer?.contactValue)
                val seat = seats?.firstOrNull { item.seatId == it.encodedSeatId }
                val isMine = invitation == myInvitation
                whoIsGoingTickets.add(EventTicketItem(activity, seat, invitation.customer, myTicketAssigned || !isMine, item.orderItemId))
                otherInvitations.remove(invitation)
                myTicketAssigned = myTicketAssigned || isMine
            }
            // Invitations not matched to any line item are listed as also joining only if they
            // were accepted. Each gets one row per seat, or a single seatless row when the contact
            // has no seat entry.
            for (invitation in otherInvitations) {
                if (invitation.response.equals("Accepted", ignoreCase = true)) {
                    val seats = seatsByContact?.get(invitation.customer?.contactValue)
                    if (seats != null) {
                        for (seat in seats) {
                            alsoJoiningTickets.add(EventTicketItem(activity, seat, invitation.customer, true, null))
                        }
                        continue
                    }
                    alsoJoiningTickets.add(EventTicketItem(activity, null, invitation.customer, true, null))
                }
            }
        } else {
            // Without line items, only accepted invitations produce rows. For reserved seating
            // there is one row per seat, and nothing when no seats are known. For general
            // admission the user's invitation gets event.tickets seatless rows and each other
            // guest gets one.
            val acceptedInvitations = invitations.filter { it.response.equals("Accepted", ignoreCase = true) }
            for (invitation in acceptedInvitations) {
                if (event.showtime?.isReserved == true) {
                    if (seatsByContact != null) {
                        val seats = seatsByContact?.get(invitation.customer?.contactValue)
                        if (seats != null) {
                            for (seat in seats) {
                                val ticket = EventTicketItem(activity, seat, invitation.customer, false, null)
                                if (myInvitation == invitation) {
                                    whoIsGoingTickets.add(ticket)
                                } else {
                                    alsoJoiningTickets.add(ticket)
                                }
                            }
                        }
                    }
                } else if (myInvitation == invitation) {
                    repeat(event.tickets) {
                        whoIsGoingTickets.add(EventTicketItem(activity, null, invitation.customer, false, null))
                    }
                } else {
                    alsoJoiningTickets.add(EventTicketItem(activity, null, invitation.customer, false, null))
                }
            }
        }
        // Sorting is applied only to the who-is-going rows. Also-joining rows keep invitation
        // order.
        if (whoIsGoingTickets.size > 1) {
            whoIsGoingTickets.sortWith(TicketItemComparator())
        }
        bindWhoIsGoing(whoIsGoingTickets, event)
        bindAlsoJoining(alsoJoiningTickets, event)
    }
    /**
     * The seat-map listener is attached only for reserved seating. An empty list hides both the
     * label and the container.
     */
    fun bindAlsoJoining(alsoJoiningTickets: List<EventTicketItem>, event: EventSummary) {
        if (alsoJoiningTickets.isNotEmpty()) {
            val listener: EventTicketListView.OnContactSelectedListener? =
                if (event.showtime?.isReserved == true) SeatMapContactListener(event, this) else null
            binding.joiningCountLabel.visibility = View.VISIBLE
            binding.eventsJoiningContainer.visibility = View.VISIBLE
            binding.joiningCountLabel.text = resources.getString(R.string.also_joining, alsoJoiningTickets.size)
            binding.eventsJoiningContainer.setEventTickets(alsoJoiningTickets, null, listener)
        } else {
            binding.joiningCountLabel.visibility = View.GONE
            binding.eventsJoiningContainer.visibility = View.GONE
        }
    }

    /**
     * The snacks section appears only for an order at a venue supporting concessions, when the
     * order has a payment instrument or an external payment provider. In every other case it is
     * hidden.
     */
    fun updateEventSnacks(event: EventSummary) {
        if (event.orderId != null && event.isSupportsConcessions) {
            if ((orderDetails != null && orderDetails?.paymentInstrumentId != null) || orderDetails?.externalPaymentProvider != null) {
                binding.eventSnacks.bindOrder(event, orderDetails, object : EventSnacksView.SnackCallbacks {
                    override fun onProductSelected(product: Product) {
                        this@EventDetailsFragment.onProductSelected(product)
                    }

                    override fun onPrepare(ticketId: String) {
                        showPreparingOrder(ticketId)
                    }

                    override fun onPickup(ocsId: String?) {
                        onOrderPrepareConfirm(ocsId)
                    }
                })
                binding.eventSnacks.visibility = View.VISIBLE
                binding.eventSnacks.setShowAllClickListener { view -> onShowAllClick(view) }
                if (forwardToConcessions) {
                    forwardToConcessions = false
                    openConcessions()
                }
                return
            }
        }
        binding.eventSnacks.visibility = View.GONE
    }

    /**
     * Starts concessions checkout with a bundle that omits promotions. A RESULT_OK comes back
     * under checkoutRequestCode, and onActivityResult then reloads and toasts.
     */
    fun openConcessions() {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("BuyConcessions")
                .setProductionName(eventSummary?.production?.title)
                .setProductionId(eventSummary?.production?.productionId)
                .setVenueName(eventSummary?.venue?.name)
                .setVenueId(eventSummary?.venue?.venueId)
                .toMap()
        )
        val checkoutData = CheckoutDataBundle()
        checkoutData.production = eventSummary?.production
        checkoutData.venue = eventSummary?.venue
        checkoutData.showtimeInfo = eventSummary?.simpleShowtime
        checkoutData.eventSummary = eventSummary
        ConcessionsCheckoutActivity.startConcessionsCheckout(this, checkoutData, orderDetails, checkoutRequestCode)
    }

    /**
     * Replaces ticketRequest with a new request for the current event id. onStop cancels it if
     * still held.
     */
    fun reloadTicketRequest() {
        ticketRequest = EventSummaryRequest(activity, eventSummary?.eventId)
    }


    /**
     * Reads the launch arguments. binding is already set here because onCreateView runs first. The
     * ride-share controller is set up only when both a context and a summary exist, and the
     * placement runs only when the arguments asked for it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val arguments = arguments
        eventSummary = arguments?.getParcelable("eventSummary")
        showUpcomingEvent = arguments?.getBoolean("doShowUpcomingEvent", false) ?: false
        fromOrderSuccess = arguments?.getBoolean("fromOrderSuccess", false) ?: false
        forwardToConcessions = arguments?.getBoolean("forwardToConcessions", false) ?: false
        showRoktPlacement = arguments?.getBoolean("showRoktPlacement", false) ?: false

        val context = context
        if (context != null && eventSummary != null) {
            LyftRideShareHelper().LyftButtonController(
                context, pageName, eventSummary!!, binding.eventLyftButton, binding.rideShareLayout
            ).loadCredentialsIfUpcoming()
        }
        if (showRoktPlacement) {
            launchRoktExperience()
        }
    }

    /**
     * Checkout success reloads and toasts only while the view and activity exist. A confirmed
     * cancellation dismisses progress and finishes the host activity. A ticket-sheet result starts
     * preparation when it carries a preparer ticket id.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == checkoutRequestCode && resultCode == Activity.RESULT_OK) {
            if (view != null && activity != null) {
                reloadTicketRequest()
                showSuccessToast(activity!!)
            }
        } else if (requestCode == refreshRequestCode && resultCode == Activity.RESULT_OK) {
            reloadTicketRequest()
        } else if (requestCode == cancelOrderRequestCode && resultCode == Activity.RESULT_OK) {
            if (progressDialog != null) progressDialog!!.dismiss()
            if (activity != null) activity!!.finish()
        } else if (requestCode == ticketRequestCode && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                val preparerTicketId = data.getStringExtra("preparerTicketId")
                if (null != preparerTicketId) showPreparingOrder(preparerTicketId)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The progress dialog starts with the canceling message and cannot be dismissed by the user.
     * The layout must contain R.id.feedbackFooter, because that lookup is asserted non-null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        progressDialog = ProgressDialog(activity)
        progressDialog!!.isIndeterminate = true
        progressDialog!!.setMessage(getString(R.string.eventOrderCancelingOrder))
        progressDialog!!.setCancelable(false)
        binding = EventDetailsFragmentBinding.inflate(inflater, container, false)
        feedbackFooterBinding = FeedbackFooterBinding.bind(binding.root.findViewById<View>(R.id.feedbackFooter)!!)
        eventSummaryHeaderBinding = EventSummaryHeaderBinding.bind(binding.eventSummaryHeader.rootView)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume as well as in onStart.
        AtomAnalytics.logAndSetCategory(pageName)
    }

    /**
     * A summary without a production logs an error, navigates back, and skips all remaining setup,
     * so the lateinit payment clients stay unassigned. Otherwise the clients are rebuilt on each
     * start, braintreeClient first because the Google Pay client and data collector both take it.
     */
    override fun onStart() {
        super.onStart()
        AtomAnalytics.logAndSetCategory(pageName)
        val hit = AnalyticsEvents.PageViewHit()
            .setProductionName(eventSummary?.production?.title)
            .setProductionId(eventSummary?.production?.productionId)
            .setVenueName(eventSummary?.venue?.name)
            .setVenueId(eventSummary?.venue?.venueId);

        AtomAnalytics.getTracker("PageHits_prod").dispatch(hit.toMap())

        // Guard against null production
        if (eventSummary?.production == null) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                    .setAction("Error")
                    .setLabel("Event")
                    .setStringValue("MissingProduction")
                    .toMap()
            )
            activity?.onBackPressed()
            return
        }

        walletClient = Pay.getClient(requireActivity())
        val baseActivity = (activity as BaseActivity)
        val providerActivity = (activity as BaseActivity)
        val tokenProvider = BraintreeTokenProvider(providerActivity)
        braintreeClient = BraintreeClient(baseActivity, tokenProvider)
        googlePayClient = GooglePayClient(this, braintreeClient)
        dataCollector = DataCollector(braintreeClient)

        // Shows a count of zero until bindWhoIsGoing replaces it with the real count.
        binding.ticketCountLabel.text = getString(R.string.who_s_going, 0)

        eventSummary?.let { event ->

            binding.eventSummaryHeader.bind(event) { view -> onViewTicketClick(event, this@EventDetailsFragment, view) }


            // A null status is treated like "Fulfilled". Any other status shows the pending-order
            // message and skips Google Pay setup and the geofence hit.
            if (event.status == null || event.status == "Fulfilled") {
                binding.pendingOrderMessage.visibility = View.GONE
                initGooglePay()
                trackGeofenceCheck()
            } else {
                binding.pendingOrderMessage.visibility = View.VISIBLE
            }
            binding.viewReceiptBtn.isEnabled = event.orderId != null
            bindSaveToGooglePay()
            bindSaveToSamsungWallet()


            if (event.orderId != null) {
                binding.viewReceiptBtn.setOnClickListener { view -> onViewOrderClick(event, this@EventDetailsFragment, view) }
            }

            loadOrderDetails(event)


            if (event.isSupportsTutorials) {
                binding.howToScanTickets.visibility = View.VISIBLE
                binding.howToScanTickets.setOnClickListener { view -> onTutorialClick(event, this@EventDetailsFragment, view) }
            }

            // When opened from a successful order, the feedback prompt appears after 1000 ms, only
            // for customers with at least two orders who have not submitted feedback. onStop
            // removes the callback if the fragment stops first.
            val args = arguments
            if (args != null && args.getBoolean("fromOrderSuccess", false)) {
                val customerSession = CustomerSession.getInstance()
                if (customerSession.getOrderCount() >= 2 && !customerSession.hasSubmittedFeedback()) {
                    feedbackHandler = Handler(Looper.getMainLooper())
                    runnable = Runnable { showFeedbackFooter() }
                    feedbackHandler?.postDelayed(runnable, 1000L)
                }
            }
        }

        binding.helpCenterButton.setOnClickListener { view -> onHelpClick(view) }
    }

    /**
     * Each request is cancelled and its field nulled so late callbacks cannot reach a stopped
     * fragment. Posted feedback and ticket runnables are removed.
     */
    override fun onStop() {
        super.onStop()
        if (ticketRequest != null) {
            ticketRequest!!.cancel()
            ticketRequest = null
        }

        if (cancelRequest != null) {
            cancelRequest!!.cancel()
            cancelRequest = null
        }

        if (orderDetailsRequest != null) {
            orderDetailsRequest!!.cancel()
            orderDetailsRequest = null
        }

        if (saveToGooglePayRequest != null) {
            saveToGooglePayRequest!!.cancel()
            saveToGooglePayRequest = null
        }
        if (saveToSamsungWalletRequest != null){
            saveToSamsungWalletRequest!!.cancel()
            saveToSamsungWalletRequest = null
        }
        if (preparationRequest != null) {
            preparationRequest!!.cancel()
            preparationRequest = null
        }

        if (feedbackHandler != null) {
            feedbackHandler!!.removeCallbacks(runnable)
            feedbackHandler = null
        }

        if (ticketHandler != null) {
            ticketHandler!!.removeCallbacks(ticketRunnable)
            ticketHandler = null
        }

        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }
    /**
     * The visibility listener is registered before showPrompt so the first visibility change
     * already adjusts the content padding.
     */
    private fun showFeedbackFooter() {
        val footer = feedbackFooterBinding.footer
        footer.setOnVisibilityChangedListener(SlidingPanelView.VisibilityListener { visible ->
            onFeedbackVisibilityChanged(
                footer, visible
            )
        })
        footer.showPrompt(true)
    }
    /**
     * While the footer is visible, the content gets bottom padding equal to the footer height so
     * the footer does not cover it.
     */
    private fun onFeedbackVisibilityChanged(footer: FeedbackFooter, visible: Boolean) {
        if (visible) contentLayout?.setPadding(0, 0, 0, footer.height)
        else contentLayout?.setPadding(0, 0, 0, 0)
    }

    /**
     * Same reveal-time gate as the wallet buttons. Here the showtime and its datetime are
     * dereferenced with !!, so an event with a future reveal time must have a showtime.
     */
    private fun onViewTicketClick(event: EventSummary, self: EventDetailsFragment, v: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("ViewYourTicket")
                .setProductionName(event.production?.title)
                .setProductionId(event.production?.productionId)
                .setVenueName(event.venue?.name)
                .setVenueId(event.venue?.venueId)
                .toMap()
        )
        val passRevealDatetime = event.subscriptionData?.passRevealDatetime
        if(passRevealDatetime != null){
            if(Date().after(passRevealDatetime)) self.showTicketDialog()
            else{
                val diffMinutes = TimeUnit.MILLISECONDS.toMinutes(event.showtime!!.showDatetime!!.time - passRevealDatetime.time)
                DialogActivity.startMessageDialogFromFragment(self, "", self.getString(R.string.subs_event_qr_code_reveal_time, diffMinutes))
            }
        }
        else self.showTicketDialog()
    }
    private fun onViewOrderClick(event: EventSummary, self: EventDetailsFragment, v: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("ViewOrder")
                .setProductionName(event.production?.title)
                .setProductionId(event.production?.productionId)
                .setVenueName(event.venue?.name)
                .setVenueId(event.venue?.venueId)
                .toMap()
        )
        // Launched with request code 2, which has no branch in onActivityResult.
        EditOrderActivity.startForResult(self.activity, event, 2)
    }
    private fun onTutorialClick(event: EventSummary, self: EventDetailsFragment, v: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("ViewTutorial")
                .setProductionName(event.production?.title)
                .setProductionId(event.production?.productionId)
                .setVenueName(event.venue?.name)
                .setVenueId(event.venue?.venueId)
                .toMap()
        )
        EventTutorialsActivity.startWithEvent(self.activity, event)
    }
    private fun onHelpClick(v: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setCategory("EventDetails")
                .setClickLabel("Help")
                .toMap()
        )

        HelpActivity.launch(context)
    }
    /**
     * Apart from the analytics hit, this does nothing when orderDetails is null.
     */
    private fun onCancelOrderClick(event: EventSummary, orderDetails: OrderDetails?, self: EventDetailsFragment, v: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("Cancel")
                .setEntityName(event.production?.title)
                .setEntityId(event.production?.productionId)
                .setProductionName(event.production?.title)
                .setProductionId(event.production?.productionId)
                .setVenueName(event.venue?.name)
                .setVenueId(event.venue?.venueId)
                .toMap()
        )
        if (orderDetails != null) {
            self.openCancelOrder(orderDetails)
        }
    }
    /**
     * Shows the preparing message and creates the preparation callback for the ticket. onStop
     * cancels that callback and dismisses the dialog.
     */
    private fun showPreparingOrder(ticketId: String) {
        progressDialog?.setMessage(getString(R.string.event_ticket_preparing_order))
        progressDialog?.show()
        preparationRequest = DismissingRequestCallback(ticketId, this)
        preparationRequest?.setActivity(activity as? BaseActivity)
    }
    private fun onShowAllClick(v: View) {
        openConcessions()
    }
    /**
     * The card is shown only when the plan's program id matches the checked literal
     * (case-insensitively) and the concession discount is above zero. An active plan always shows
     * it. A canceled plan shows it only while it has a prepaid end date or a next billing date. In
     * all other cases the card and label are left as they are.
     */
    fun bindSubscriptionPlan(){
        val subProgram = orderDetails?.receipt?.subscriptionData?.plan?.product?.planDetails?.programId
        if(!"Megapass".equals(subProgram, ignoreCase = true)) return
        val discount = orderDetails?.receipt?.subscriptionData?.plan?.product?.planDetails?.concessionDiscountPercentage
        if( discount == null || discount <= BigDecimal.ZERO) return
        val subscriptionPlan = orderDetails?.receipt?.subscriptionData?.plan
        when(subscriptionPlan?.status){
            "Active" -> {
                binding.subsDiscountCard.setSubscription(subscriptionPlan)
                binding.yourSubsLabel.visibility = View.VISIBLE
                return
            }
            "Canceled" -> {
                when{
                    subscriptionPlan.prepaidEndDate != null -> {
                        binding.subsDiscountCard.setSubscription(subscriptionPlan)
                        binding.yourSubsLabel.visibility = View.VISIBLE
                        return
                    }
                    (subscriptionPlan.billingCycle)?.nextBillingDate != null -> {
                        binding.subsDiscountCard.setSubscription(subscriptionPlan)
                        binding.yourSubsLabel.visibility = View.VISIBLE
                        return
                    }
                    else -> {}
                }

            }

        }

    }
    /**
     * The assign listener is attached on every call. The seat-map listener is attached only for
     * reserved seating.
     */
    fun bindWhoIsGoing(whoIsGoingTickets: List<EventTicketItem>, event: EventSummary) {
        binding.ticketCountLabel.text = resources.getString(R.string.who_s_going, whoIsGoingTickets.size)
        val listener: EventTicketListView.OnContactSelectedListener? =
            if (event.showtime?.isReserved == true) SeatMapTicketListener(event, this) else null
        binding.eventsTicketsContainer.setEventTickets(whoIsGoingTickets, AssignTicketListener(event, this), listener)
    }

    /**
     * Puts the button in its loading state before creating the pass-token callback. A missing
     * order id is sent as an empty string.
     */
    fun trackSaveToGooglePay(saveToGooglePayBtn: SaveToGooglePlayOutlineButton){

        // Analytics tracking
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                        .setClickLabel("SaveToGooglePay")
                        .setProductionName(eventSummary?.production?.title)
                        .setProductionId(eventSummary?.production?.productionId)
                        .setVenueName(eventSummary?.venue?.name)
                        .setVenueId(eventSummary?.venue?.venueId)
                        .toMap()
        )
        saveToGooglePayBtn.setLoading(true)

        // Android Google Wallet integration
        saveToGooglePayRequest = SaveToGooglePayCallback(this, saveToGooglePayBtn, requireActivity(), eventSummary?.orderId ?: "")
    }
    /**
     * Same flow as the Google Pay pass, using the Samsung pass-token callback.
     */
    fun trackSaveToSamsungWallet(saveToSamsungWalletBtn: SaveToSamsungWalletOutlineButton){

        // Analytics tracking
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("SaveToSamsungWallet")
                .setProductionName(eventSummary?.production?.title)
                .setProductionId(eventSummary?.production?.productionId)
                .setVenueName(eventSummary?.venue?.name)
                .setVenueId(eventSummary?.venue?.venueId)
                .toMap()
        )
        saveToSamsungWalletBtn.setLoading(true)

        saveToSamsungWalletRequest = SaveToSamsungWalletCallback(this, saveToSamsungWalletBtn, requireActivity(), eventSummary?.orderId ?: "")
    }
    /**
     * When an id is known, the confirm title includes it. Otherwise a generic prepare-order prompt
     * is shown.
     */
    fun onOrderPrepareConfirm(ocsId: String?) {
        if (ocsId != null) {
            BottomDialogActivity.launchFromFragment(
                this,
                getString(R.string.event_ticket_prepare_order_dialog_title_confirm, ocsId),
                getString(R.string.event_ticket_prepare_order_dialog_message_confirm))
        } else {
            BottomDialogActivity.launchFromFragment(
                this,
                getString(R.string.event_ticket_prepare_order_dialog_title),
                getString(R.string.event_ticket_prepare_order_dialog_message))
        }
    }
    /**
     * Does nothing once the activity is gone or finishing. Setting this fragment as target with
     * ticketRequestCode routes the sheet's result to onActivityResult.
     */
    fun showTicketDialog() {
        if (activity == null || activity!!.isFinishing) return
        val args = Bundle()
        args.putParcelable("eventSummary", eventSummary)
        args.putParcelable("orderDetails", orderDetails)
        val dialog = EventTicketBottomSheet()
        dialog.arguments = args
        dialog.setTargetFragment(this@EventDetailsFragment, ticketRequestCode)
        dialog.show(parentFragmentManager, "event_ticket_fragment")

    }
    /**
     * Opens the ticket sheet 700 ms later on the main thread. onStop removes the runnable if the
     * fragment stops first.
     */
    fun scheduleTicketDialog() {

        ticketHandler = Handler(Looper.getMainLooper())
        ticketRunnable = Runnable { onTicketDialogDelay(this@EventDetailsFragment) }
        ticketHandler?.postDelayed(ticketRunnable, 700L)
    }
    private fun onTicketDialogDelay(self: EventDetailsFragment) {
        self.showTicketDialog()
    }
    fun openCancelOrder(orderDetails: OrderDetails) {
        CancelOrderActivity.startFromFragment(this, orderDetails, cancelOrderRequestCode)
    }
    /**
     * When the order was paid through an external provider whose name contains "GooglePay", the
     * purchase goes through a Google Pay order preview. Otherwise it is placed straight away with
     * no nonce or method name.
     */
    fun onProductSelected(product: Product) {
        selectedProduct = product
        val details = orderDetails
        if (details != null) {
            val paymentMethod = details.externalPaymentProvider
            if (paymentMethod != null && paymentMethod.contains("GooglePay")) {
                progressDialog?.setMessage(getString(R.string.checkout_completing_order))
                progressDialog?.show()
                startCheckout(product, "GooglePay")
                return
            }
        }
        placeOrder(product, null, null)
    }
    /**
     * product must be non-null. checkoutData and checkoutSelections are stored on the fragment
     * because the Google Pay listener and its analytics hits read them later.
     */
    fun startCheckout(product: Product?, paymentMethod: String?) {
        val processor = GooglePayOrderProcessor(this, paymentMethod ?: "", product!!, requireActivity())
        checkoutData = buildCheckoutData()
        checkoutSelections = CheckoutSelections().also { it.addProduct(SelectedProduct(product)) }
        processor.previewOrder(CheckoutOrderHelper.createSingleProductOrder(checkoutData, checkoutSelections, product), null)
    }
    /**
     * Adds a single line item of quantity 1 to the existing order. A new random UUID is generated
     * on every call, and deviceData is sent as-is even if still null.
     */
    fun placeOrder(selectedProduct: Product?, paymentNonce: String?, paymentMethodName: String?) {
        val lineItems = LinkedList<LineItem>()
        lineItems.add(LineItem(selectedProduct, 1))
        val processor = UpsellOrderProcessor(this, requireActivity())
        processor.updateOrder(eventSummary?.orderId, UUID.randomUUID().toString(), lineItems, deviceData, paymentNonce, paymentMethodName, null, null)
        progressDialog?.setMessage(getString(R.string.checkout_completing_order))
        progressDialog?.show()
    }
    /**
     * Cancellation is offered only before the showtime (a missing showtime counts as over), when
     * refund options exist, and when the order status is "Fulfilled" or "Processing", compared
     * case-insensitively. Missing refund options are recorded as a non-fatal Crashlytics
     * exception.
     */
    fun bindFeedbackFooter(event: EventSummary, orderDetails: OrderDetails?) {
        var canCancel = false

        val refundOptions = orderDetails?.refundOptions
        val hasRefundOptions = refundOptions != null && !refundOptions.isEmpty()
        if (!hasRefundOptions) FirebaseCrashlytics.getInstance().recordException(Throwable("Missing Refund Options"))

        val datetime = event.showtime?.showDatetime
        val eventOver = if (datetime != null) Date().after(datetime) else true

        if (!eventOver && hasRefundOptions
            && (orderDetails?.orderStatus.equals("Fulfilled", ignoreCase = true)
                    || orderDetails?.orderStatus.equals("Processing", ignoreCase = true)))
        {
                canCancel = true
        }

        binding.eventSummaryHeader.setShareButton(canCancel) { view ->
            onCancelOrderClick(
                event,
                orderDetails,
                this@EventDetailsFragment,
                view
            )
        }
    }
    /**
     * The button is always made visible. A non-null status other than "Fulfilled" leaves it
     * disabled with no click listener, while a null status enables it.
     */
    fun bindSaveToGooglePay() {
        val saveToGooglePayBtn = eventSummaryHeaderBinding.saveToGpayMenuBtn
        saveToGooglePayBtn.visibility = View.VISIBLE
        if (eventSummary?.status != null) {
            if (eventSummary?.status != "Fulfilled") {
                saveToGooglePayBtn.isEnabled = false
                return
            }
        }
        saveToGooglePayBtn.setOnClickListener { view -> onSaveToGooglePayClick(saveToGooglePayBtn, view) }
        saveToGooglePayBtn.isEnabled = true
    }
    /**
     * The A/B flag is checked first, so when it is off the button's visibility is left untouched.
     * On non-Samsung devices the button is hidden. Otherwise the same status rule as the Google
     * Pay button applies.
     */
    fun bindSaveToSamsungWallet() {
        if (!ABTesting.isShowSamsungWallet()) return
        if (isSamsungDevice()) {
            val saveToSamsungWalletBtn = eventSummaryHeaderBinding.saveToSamsungWalletBtn
            saveToSamsungWalletBtn.visibility = View.VISIBLE
            if (eventSummary?.status != null) {
                if (eventSummary?.status != "Fulfilled") {
                    saveToSamsungWalletBtn.isEnabled = false
                    return
                }
            }
            saveToSamsungWalletBtn.setOnClickListener { view -> onSaveToSamsungWalletClick(saveToSamsungWalletBtn, view) }
            saveToSamsungWalletBtn.isEnabled = true
        } else {
            eventSummaryHeaderBinding.saveToSamsungWalletBtn.visibility = View.GONE
        }
    }
}
