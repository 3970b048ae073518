/*
 * Shows one event ticket in a full-height bottom sheet that cannot be dragged, filled from an
 * EventSummary and an optional OrderDetails read from the fragment arguments. onViewCreated loads
 * a blurred backdrop and a poster, then fills the title, time, date, screen and seat text. It then
 * calls helpers that bind the QR code and wallet buttons, the order-preparation button, the
 * subscription discount badge and the concession numbers. A wallet save stores a token request in
 * a field, its inner callback delivers the pass and clears the spinner, and onStop cancels
 * whatever is still pending. While the sheet is resumed the window runs at full brightness, and
 * the earlier level comes back on pause.
 */
package org.welnovan.androidclient.app.fragments.event

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.google.android.gms.pay.Pay
import com.google.android.gms.pay.PayClient
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.databinding.EventTicketFragmentBinding
import java.io.IOException
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.net.URL
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.analytics.ABTesting
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.application.GlideManagers
import org.welnovan.androidclient.app.models.catalog.Venue
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.events.EventSeat
import org.welnovan.androidclient.app.models.events.EventSummary
import org.welnovan.androidclient.app.models.events.Invitation
import org.welnovan.androidclient.app.models.events.SubscriptionData
import org.welnovan.androidclient.app.models.orders.OrderDetails
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import org.welnovan.androidclient.app.viewhelpers.LyftRideShareHelper
import org.welnovan.androidclient.app.viewhelpers.toSpanned
import org.welnovan.androidclient.app.views.event.SaveToSamsungWalletBlackButton
import com.bumptech.glide.request.transition.Transition
import request.GooglePassTokenRequest
import request.SamsungPassTokenRequest

/**
 * Reads the arguments "eventSummary" and "orderDetails". With no eventSummary, only the discount
 * badge and concession numbers taken from orderDetails are bound, and the rest of the layout keeps
 * its defaults.
 */
class EventTicketBottomSheet : BottomSheetDialogFragment() {

    /**
     * Used as the analytics category while the sheet is open, for the page-view params and for the
     * ride-share controller. onDismiss switches the category back to "EventDetails".
     */
    private val analyticsCategory: String = "EventTicket"

    /**
     * A pending wallet token request is stored here when a save starts, so that onStop can cancel
     * it and set it to null. The success and error callbacks leave the field as it is.
     */
    private var googlePayRequest : GooglePassTokenRequest? = null
    /**
     * onViewCreated copies this from the arguments before the first onResume, so the page-view hit
     * can read production and venue data from it.
     */
    private var eventSummary: EventSummary? = null
    private var samsungWalletRequest : SamsungPassTokenRequest? = null

    /**
     * Holds the window brightness from before the sheet forced full brightness. A value of exactly
     * 0 counts as nothing saved, and onPause then skips the restore.
     */
    private var savedBrightness: Float = 0.0f

    /**
     * walletClient and glideRequestManager are set in every onViewCreated. glideTarget is only
     * created when an eventSummary exists, which is why onDestroyView checks isInitialized first.
     */
    private lateinit var walletClient: PayClient
    private lateinit var glideRequestManager: RequestManager
    private lateinit var glideTarget: CustomTarget<Drawable>

    /**
     * Non-null only from onCreateView to onDestroyView. requireBinding throws a
     * NullPointerException outside that window, including inside callbacks that arrive later.
     */
    private var binding: EventTicketFragmentBinding? = null
    private val requireBinding: EventTicketFragmentBinding
        get() = binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet is expanded and locked only once the dialog shows, because the sheet view is
        // looked up inside the dialog at that point.
        dialog.setOnShowListener { expandBottomSheet(it) }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EventTicketFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the target cancels a background load that is still in flight and makes Glide
        // call onLoadCleared, which removes the drawable from the scroll view.
        if (::glideTarget.isInitialized) {
            glideRequestManager.clear(glideTarget)
        }
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The category is reset before super runs, so events logged after the sheet closes go to
        // the details page.
        AtomAnalytics.logAndSetCategory("EventDetails")
        super.onDismiss(dialog)
    }

    override fun onPause() {
        super.onPause()
        // Puts back the level saved in onResume. The next onResume then reads the original value
        // again, not the forced 1.
        if (savedBrightness != 0f) {
            setWindowBrightness(savedBrightness)
        }
    }

    override fun onResume() {
        super.onResume()

        val params = Bundle()
        params.putString("category", analyticsCategory)
        CustomerSession.getHashedSessionId()?.let { params.putString("sessionId", it) }

        // Each production and venue field is set on the hit only when present. Title and
        // productionId also go into the event params, but the venue name and id do not.
        val hit =
            AnalyticsEvents.PageViewHit()
                .apply {
                    eventSummary?.production?.title?.let { title ->
                        setProductionName(title)
                        params.putString("productionName", title)
                    }
                    eventSummary?.production?.productionId?.let { productionId ->
                        setProductionId(productionId)
                        params.putString("productionId", productionId)
                    }
                    eventSummary?.venue?.name?.let { setVenueName(it) }
                    eventSummary?.venue?.venueId?.let { setVenueId(it) }
                }

        CustomerSession.getHashedCustomerId()?.let { params.putString("customerId", it) }

        AtomAnalytics.getTracker("PageHits_prod").dispatch(hit.toMap())
        AtomAnalytics.logFirebaseEvent("PageView", params)

        // setWindowBrightness returns the level it replaced, or null when no activity or window
        // attributes are available. On null, the value from an earlier resume stays in
        // savedBrightness.
        val currentBrightness = setWindowBrightness(1f)
        if (currentBrightness != null) {
            savedBrightness = currentBrightness
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Material's own sheet container is stretched to the full window height. Both it and
            // its parent turn transparent so that only the layout's own background shows.
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.run {
                layoutParams?.height = WindowManager.LayoutParams.MATCH_PARENT
                setBackgroundResource(R.color.transparent)
                (this.parent as? View)?.setBackgroundResource(R.color.transparent)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancelling here stops a token callback from working on a stopped fragment. A save
        // started before stop has to be started again by a new click.
        googlePayRequest?.cancel()
        googlePayRequest = null
        samsungWalletRequest?.cancel()
        samsungWalletRequest = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AtomAnalytics.logAndSetCategory(analyticsCategory)

        // The Pay client is bound to the host activity, because savePassesJwt later reports its
        // result to that activity.
        walletClient = Pay.getClient(requireActivity())
        glideRequestManager = GlideManagers.getRequestManager(this)
        requireBinding.closeBtn.setOnClickListener { onCloseClick(it) }

        val eventSummary = getArguments()?.getParcelable<EventSummary>("eventSummary")
        this.eventSummary = eventSummary
        val orderDetails = getArguments()?.getParcelable<OrderDetails>("orderDetails")

        if (eventSummary != null) {
            val metrics: DisplayMetrics = resources.displayMetrics

            val coverImages = eventSummary.production.coverImages

            // The poster's layout width and height in pixels size both the blurred backdrop URL
            // and the poster request.
            val maxWidth = requireBinding.productionPoster.layoutParams.width
            val maxHeight = requireBinding.productionPoster.layoutParams.height

            val backgroundUrl =
                CloudinaryImageHelper.getInstance().blurredBackgroundUrl(coverImages, maxWidth, maxHeight)

            // The backdrop target asks Glide for a drawable the size of the whole screen in
            // pixels, while the URL itself was sized from the poster.
            val back_width = metrics.widthPixels
            val back_height = metrics.heightPixels

            // This target sets the backdrop as the scroll view's background. It holds the binding
            // only weakly, so a late result cannot keep a destroyed view alive, and it does
            // nothing once the binding is gone.
            glideTarget =
                object : CustomTarget<Drawable>(back_width, back_height) {
                    private val bindingRef = WeakReference(this@EventTicketBottomSheet.requireBinding)

                    override fun onLoadCleared(placeholder: Drawable?) {
                        bindingRef.get()?.qrTicketScrollView?.setBackground(null)
                    }

                    override fun onResourceReady(
                        myDrawable: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        myDrawable?.let { bindingRef.get()?.qrTicketScrollView?.setBackground(it) }
                    }
                }

            glideRequestManager
                .asDrawable()
                .load(backgroundUrl)
                .into(glideTarget)

            // The poster request is tied to the context rather than the fragment. It is resized to
            // the poster's layout size and shows a loader drawable until the image arrives.
            GlideManagers
                .getRequestManager(requireContext())
                .loadString(
                    CloudinaryImageHelper.getInstance().fillCardUrl(
                        eventSummary.production.coverImages,
                        requireBinding.productionPoster.layoutParams.width,
                        requireBinding.productionPoster.layoutParams.height
                    )
                )
                .override(
                    requireBinding.productionPoster.layoutParams.width,
                    requireBinding.productionPoster.layoutParams.height
                )
                .placeholder(R.drawable.ic_posterloader)
                .into(requireBinding.productionPoster)

            requireBinding.productionTitle.text = eventSummary.production.title
            requireBinding.time.text = DateHelper.formatTimeLowerCase(eventSummary.showtime?.localShowDatetime)
            requireBinding.date.text = DateHelper.formatDayOfWeekDate(eventSummary.showtime?.localShowDatetime)
            // The screen row is hidden when the auditorium id is null or empty, and shown with
            // that id otherwise.
            if (eventSummary.showtime?.auditoriumId.isNullOrEmpty()) {
                requireBinding.screen.visibility = View.GONE
                requireBinding.screenLabel.visibility = View.GONE
            } else {
                requireBinding.screen.visibility = View.VISIBLE
                requireBinding.screenLabel.visibility = View.VISIBLE
                requireBinding.screen.text = eventSummary.showtime?.auditoriumId
            }

            // Finds the invitation whose customer key equals the signed-in customer id. Its
            // contactValue then selects that guest's seats from eventSeats, and with no matching
            // invitation the lookup key is null.
            @Suppress("UNCHECKED_CAST")
            val seatInvitation = (eventSummary.invitations as List<Invitation>?)?.firstOrNull { it.customer?.key == CustomerSession.getCustomerId() }
            @Suppress("UNCHECKED_CAST")
            val seatLabels = (eventSummary.eventSeats as Map<String?, List<EventSeat>>?)?.get(seatInvitation?.customer?.contactValue)?.map { it.seatLabel }?.joinToString(", ")
            // The seat labels are joined with ", ", so seats A1 and A2 show "A1, A2". A missing
            // entry falls back to the general-admission text with the ticket count, but an empty
            // seat list gives an empty string, not the fallback.
            requireBinding.seat.text = seatLabels ?: getString(R.string.general_admission_short_with_count, eventSummary.tickets)

            bindGooglePayButton(eventSummary)

            // The preparer section is only evaluated when the order carries preparer info.
            // Otherwise it keeps the layout's visibility.
            orderDetails?.preparerInfo?.let { preparerInfo -> bindPreparerButton(eventSummary, preparerInfo) }
        }

        val context = getContext()
        // The ride-share button is only set up when both a context and an event summary exist.
        if (context != null && eventSummary != null) {
            LyftRideShareHelper().LyftButtonController(context, analyticsCategory, eventSummary, requireBinding.ticketLyftButton, requireBinding.ticketLyftButton).loadCredentialsIfUpcoming()
        }

        val discountPercent : BigDecimal? = orderDetails?.receipt?.subscriptionData?.plan?.product?.planDetails?.concessionDiscountPercentage

        // Bind subscription discount percent
        if (orderDetails != null && discountPercent != null) {
            val subscriptionPlan = orderDetails.receipt?.subscriptionData?.plan
            val subscriptionStatus = orderDetails.receipt?.subscriptionData?.plan?.status
            // An "Active" plan always shows the discount badge. A "Canceled" plan shows it only if
            // it still has a prepaid end date or a billing-cycle end date, and any other status
            // shows nothing.
            if (subscriptionStatus == "Active") {
                val programId = subscriptionPlan?.product?.planDetails?.programId
                bindSubscriptionDiscount(programId, discountPercent)
            } else if (subscriptionStatus == "Canceled") {
                if (subscriptionPlan?.prepaidEndDate != null) {
                    val programId = subscriptionPlan.product?.planDetails?.programId
                    bindSubscriptionDiscount(programId, discountPercent)
                } else if (subscriptionPlan?.billingCycle?.endDate != null) {
                    val programId = subscriptionPlan.product?.planDetails?.programId
                    bindSubscriptionDiscount(programId, discountPercent)
                }
            }
        }

        // A concession pickup id takes priority over the receipt's confirmation ids, which are
        // joined with ", ", for example "12, 15". With neither present, the text view keeps the
        // layout's visibility.
        if (orderDetails?.preparerInfo?.concessionPickupId != null) {
            requireBinding.vendorOrderNumbers.text =
                resources.getString(R.string.your_snacks_concessions_order_numbers, orderDetails.preparerInfo?.concessionPickupId).toSpanned()
            requireBinding.vendorOrderNumbers.visibility = View.VISIBLE
        } else if (orderDetails?.receipt?.concessionIds?.isNotEmpty() == true) {
            requireBinding.vendorOrderNumbers.text =
                resources.getString(
                    R.string.your_snacks_concessions_confirmation_numbers,
                    orderDetails.receipt?.concessionIds?.joinToString(", ")
                ).toSpanned()
            requireBinding.vendorOrderNumbers.visibility = View.VISIBLE
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Logs the tap, with value2 set to 1 when the event has concessions and 0 otherwise. It then
     * returns the order ticket id to the target fragment, which also closes the sheet.
     */
    private fun onPreparerClick(eventSummary: EventSummary, venue: Venue, view: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("Prepare")
                .setProductionName(eventSummary.production.title)
                .setProductionId(eventSummary.production.productionId)
                .setVenueName(venue.name)
                .setVenueId(venue.venueId)
                .putIntValue("value2", if (eventSummary.concessions > 0) 1 else 0)
                .toMap()
        )

        returnPreparerResult(eventSummary.orderTicketId)
    }

    private fun onSaveToGooglePayClick(eventSummary: EventSummary, view: View) {
        startGooglePaySave(eventSummary)
    }

    private fun onSamsungWalletClick(eventSummary: EventSummary, button: SaveToSamsungWalletBlackButton, view: View) {
        val url = URL("https://us-rd.mcsvc.samsung.com/statistics/click/addtowlt?ep=YOUR_EP_ID;cc=GC;ii=YOUR_II_ID;co=YOUR_CO_ID;cp=YOUR_CP_ID;si=24;pg=YOUR_PG_ID;pi=YOUR_PI_ID;tp=YOUR_TP_ID;li=0")
        try {
            val urlConnection = url.openConnection() as HttpsURLConnection
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // When a pass reveal time exists, the save only starts strictly after that moment. Before
        // it, a dialog shows how many minutes before showtime the pass unlocks: a 19:00 show
        // revealed at 17:00 gives 120.
        val subscriptionData: SubscriptionData? = eventSummary.subscriptionData
        val passRevealDatetime = subscriptionData?.passRevealDatetime
        if (passRevealDatetime != null) {
            if (Date().after(passRevealDatetime)) {
                startSamsungWalletSave(button, eventSummary)
            } else {
                val qrCodeRevealTimeString =
                    getString(
                        R.string.subs_event_qr_code_reveal_time,
                        TimeUnit.MILLISECONDS.toMinutes(
                            (eventSummary.showtime?.showDatetime?.time ?: 0L) - passRevealDatetime.time
                        )
                    )
                DialogActivity.startMessageDialogFromFragment(this, "", qrCodeRevealTimeString)
            }
        } else {
            // Passes with no reveal time can be saved at any moment.
            startSamsungWalletSave(button, eventSummary)
        }
    }

    private fun startGooglePaySave(eventSummary: EventSummary) {
        // The spinner stays on until a token callback turns it off.
        requireBinding.saveToGpayMenuBtn.setLoading(true)
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("SaveToGooglePay")
                .setProductionName(eventSummary.production.title)
                .setProductionId(eventSummary.production.productionId)
                .setVenueName(eventSummary.venue.name)
                .setVenueId(eventSummary.venue.venueId)
                .toMap()
        )

        // The request is kept so onStop can cancel it. It receives the host activity, which
        // becomes null when the host is not a BaseActivity.
        googlePayRequest = GooglePayTokenCallback(activity, eventSummary.ticketId)
    }

    /**
     * Logs the tap before the spinner starts and before the token request is created. The request
     * is stored for cancellation in onStop.
     */
    private fun startSamsungWalletSave(button: SaveToSamsungWalletBlackButton, eventSummary: EventSummary) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("SaveToSamsungWallet")
                .setProductionName(eventSummary.production?.title)
                .setProductionId(eventSummary.production?.productionId)
                .setVenueName(eventSummary.venue?.name)
                .setVenueId(eventSummary.venue?.venueId)
                .toMap()
        )

        button.setLoading(true)
        samsungWalletRequest = SamsungWalletTokenCallback(button, activity, eventSummary.ticketId)
    }

    /**
     * Delivers the Google pass. Because the activity is cast with "as?", a host that is not a
     * BaseActivity reaches the request as null instead of throwing.
     */
    private inner class GooglePayTokenCallback(activity: FragmentActivity?, ticketId: String) :
        GooglePassTokenRequest(activity as? BaseActivity, ticketId) {

        override fun onSuccess(token: String) {
            // Save the received pass token to Google Pay
            val hostActivity = this@EventTicketBottomSheet.activity
            // Returns early when the host is gone or finishing, so nothing is launched on a dying
            // activity. The spinner is not reset on this path.
            if (hostActivity == null || hostActivity.isFinishing) return
            try {
                // Passes the JWT to the Google Pay API. The request code 1000 tags the result that
                // the API sends back to the host activity.
                walletClient.savePassesJwt(
                    token,
                    this@EventTicketBottomSheet.requireActivity(),
                    1000
                )
            } catch (e: Exception) {
                // A thrown save is logged with the value "Exception" and shown to the user as the
                // generic Google Pay error.
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.EventHit()
                        .setAction("Error")
                        .setLabel("SaveToGooglePay")
                        .setStringValue("Exception")
                        .toMap()
                )
                DialogActivity.startMessageDialog(this@EventTicketBottomSheet.activity, "", this@EventTicketBottomSheet.getString(R.string.save_to_google_pay_error))
            }
            // Runs after both the saved and the failed case, so the spinner stops either way.
            requireBinding.saveToGpayMenuBtn.setLoading(false)
        }

        /**
         * Logs the error code and description, then shows the error dialog. It returns true after
         * handling the error itself.
         */
        override fun handleError(requestError: BaseRequest.RequestError): Boolean {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                    .setAction("Error")
                    .setLabel("SaveToGooglePay")
                    .setStringValue(requestError.code)
                    .putStringValue("value2", requestError.description)
                    .toMap()
            )
            DialogActivity.startMessageDialog(this@EventTicketBottomSheet.activity, "", this@EventTicketBottomSheet.getString(R.string.save_to_google_pay_error))
            val hostActivity = this@EventTicketBottomSheet.activity
            // The dialog is always requested, but the spinner is only reset while the host
            // activity is alive.
            if (hostActivity != null && !hostActivity.isFinishing) {
                requireBinding.saveToGpayMenuBtn.setLoading(false)
            }
            return true
        }
    }

    /**
     * Unlike the Google callback, this one casts the activity with "as". It throws when the host
     * is null or not a BaseActivity.
     */
    private inner class SamsungWalletTokenCallback(val button: SaveToSamsungWalletBlackButton, activity: FragmentActivity?, ticketId: String) :
        SamsungPassTokenRequest(activity as BaseActivity, ticketId) {

        override fun onSuccess(token: String) {
            // Open the Samsung Wallet link with the received pass token
            val hostActivity = this@EventTicketBottomSheet.activity
            // Stops before touching the button when the host is gone or finishing.
            if (hostActivity == null || hostActivity.isFinishing) return
            button.setLoading(false)
            try {
                // The token is appended to a fixed link and handed to any app able to view it.
                // startActivity throws when no app can, and that lands in the catch below.
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://a.swallet.link/atw/v1/YOUR_CARD_ID#Clip?cdata=$token")
                )
                this@EventTicketBottomSheet.startActivity(intent)
            } catch (e: Exception) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.EventHit()
                        .setAction("Error")
                        .setLabel("SaveToSamsungWallet")
                        .setStringValue("Exception")
                        .toMap()
                )
                // Link failures reuse the Google Pay error string, so both wallets show the same
                // message.
                DialogActivity.startMessageDialog(this@EventTicketBottomSheet.activity, "", this@EventTicketBottomSheet.getString(R.string.save_to_google_pay_error))
            }
        }

        override fun handleError(requestError: BaseRequest.RequestError): Boolean {
            // The spinner is cleared first, so it stops even if logging or the dialog fails
            // afterwards.
            button.setLoading(false)
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                    .setAction("Error")
                    .setLabel("SaveToSamsungWallet")
                    .setStringValue(requestError.code)
                    .putStringValue("value2", requestError.description)
                    .toMap()
            )
            DialogActivity.startMessageDialog(this@EventTicketBottomSheet.activity, "", this@EventTicketBottomSheet.getString(R.string.save_to_google_pay_error))
            return true
        }
    }

    /**
     * Used for the QR code load. It hides the QR progress bar whether the load succeeds or fails,
     * and returning false lets Glide still deliver the image or error to its target.
     */
    private class PosterLoadListener(val reference: WeakReference<EventTicketFragmentBinding>) : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            reference.get()?.qrProgressBar?.visibility = View.GONE
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            reference.get()?.qrProgressBar?.visibility = View.GONE
            return false
        }
    }

    /**
     * Only orders whose status is null or "Fulfilled" get a QR code and wallet buttons, and other
     * statuses leave the layout as it is. Without a ticket URL, the QR view is hidden and the
     * wallet buttons are not set up.
     */
    private fun bindGooglePayButton(eventSummary: EventSummary) {
        if (eventSummary.orderStatus == null || eventSummary.orderStatus == "Fulfilled") {
            eventSummary.ticketUrl?.let { ticketUrl ->
                requireBinding.qrCode.loadUrl(ticketUrl, PosterLoadListener(WeakReference(requireBinding)))
                updateSamsungWalletButton(eventSummary)
                requireBinding.saveToGpayMenuBtn.setOnClickListener { onSaveToGooglePayClick(eventSummary, it) }
                requireBinding.saveToGpayMenuBtn.visibility = View.VISIBLE
            } ?: run {
                requireBinding.qrCode.visibility = View.GONE
            }
        }
    }

    /**
     * Needs a non-zero concession count at a venue that supports concessions but offers neither
     * seat delivery nor express pickup. Failing that, the section is hidden and a
     * "NoPreparerAvailable" page hit is logged.
     */
    private fun bindPreparerButton(eventSummary: EventSummary, preparerInfo: OrderDetails.PreparerInfo) {
        val venue: Venue = eventSummary.venue
        val concessions = eventSummary.concessions
        if (concessions != 0 && venue.isConcessionsSupported && !venue.isSeatDeliverySupported && !venue.isExpressPickupSupported) {
            val showTime: Date? = eventSummary.showtime?.showDatetime
            // toMinutes truncates toward zero, so 30 minutes 59 seconds before the show gives 30.
            // A missing showtime counts as 0 minutes, and past shows give negative values.
            val minutesUntilShow : Long = if (showTime != null) {
                TimeUnit.MILLISECONDS.toMinutes(showTime.time - System.currentTimeMillis())
            } else {
                0
            }

            // Shown from 30 minutes before the show onward, and also after the show starts, as
            // long as the order is not yet submitted. At 45 minutes out it is hidden, at 20 it is
            // shown.
            val shouldShowPreparer = minutesUntilShow <= 30 && !preparerInfo.isSubmittedForPreparation
            if (shouldShowPreparer) {
                requireBinding.prepareOrderButton.setOnClickListener { onPreparerClick(eventSummary, venue, it) }
                requireBinding.preparerSection.visibility = View.VISIBLE
            } else {
                requireBinding.preparerSection.visibility = View.GONE
            }
        } else {
            requireBinding.preparerSection.visibility = View.GONE
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.PageViewHit()
                    .setProductionName(eventSummary.production.title)
                    .setProductionId(eventSummary.production.productionId)
                    .setVenueName(venue.name)
                    .setVenueId(venue.venueId)
                    .setStringValue("NoPreparerAvailable")
                    .putIntValue("value2", if (eventSummary.concessions > 0) 1 else 0)
                    .toMap()
            )
        }
    }

    /**
     * Only the exact ids "Megapass" and "ExtrasPlus" change the badge, and any other id leaves it
     * untouched. toBigInteger drops the fraction, so 15.5 shows as "15".
     */
    private fun bindSubscriptionDiscount(programId: String?, discountPercent: BigDecimal) {
        if (programId == "Megapass") {
            requireBinding.concessionsDiscountLabel.text = resources.getString(R.string.subs_plan_status_concessions_discount_megapass, discountPercent.toBigInteger().toString())
            requireBinding.concessionsDiscountLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.subs_concessions_discount_megapass))
            requireBinding.planLogo.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.subs_plan_logo_megapass))
            requireBinding.subsConcessionsDiscountBadge.background = ContextCompat.getDrawable(requireContext(), R.drawable.subs_qr_code_discount_badge_background_megapass)
            requireBinding.subsConcessionsDiscountBadge.visibility = View.VISIBLE
        } else if (programId == "ExtrasPlus") {
            requireBinding.concessionsDiscountLabel.text = resources.getString(R.string.subs_plan_status_concessions_discount_extrasplus, discountPercent.toBigInteger().toString())
            // Only the ExtrasPlus style clears the label's compound drawables and forces white
            // text.
            requireBinding.concessionsDiscountLabel.setCompoundDrawables(null, null, null, null)
            requireBinding.concessionsDiscountLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            requireBinding.planLogo.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.subs_plan_logo_extrasplus))
            requireBinding.subsConcessionsDiscountBadge.background = ContextCompat.getDrawable(requireContext(), R.drawable.subs_qr_code_discount_badge_background_extrasplus)
            requireBinding.subsConcessionsDiscountBadge.visibility = View.VISIBLE
        }
    }

    // Hands the ticket id back to the target fragment and closes the sheet
    private fun returnPreparerResult(ticketId: String?) {
        val intent = Intent()
        intent.putExtra("preparerTicketId", ticketId)
        // The result goes to the target fragment's onActivityResult with its stored request code
        // and RESULT_OK. The sheet closes whether or not a target is set.
        if (getTargetFragment() != null) { getTargetFragment()?.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent) }
        dismiss()
    }

    /**
     * Returns the brightness it replaced, so the caller can restore it later. The default -1,
     * meaning no override, goes back to system control when restored. The attributes must be
     * assigned back to the window before the change takes effect.
     */
    private fun setWindowBrightness(brightness: Float): Float? {
        if (activity != null) {
            val attributes: WindowManager.LayoutParams? = activity?.window?.attributes
            if (attributes != null) {
                val currentBrightness = attributes.screenBrightness
                attributes.screenBrightness = brightness
                activity?.window?.attributes = attributes
                return currentBrightness
            }
        }
        return null
    }

    /**
     * Opens the sheet fully and turns off dragging, so a swipe cannot collapse or dismiss it.
     */
    private fun expandBottomSheet(dialogInterface: DialogInterface) {
        val dialog = dialogInterface as BottomSheetDialog
        val bottomSheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            behavior.setDraggable(false)
        }
    }

    /**
     * Does nothing while the A/B flag is off, and the button then keeps the layout's visibility.
     * On other manufacturers the button is hidden.
     */
    private fun updateSamsungWalletButton(eventSummary: EventSummary) {
        if (!ABTesting.isShowSamsungWallet()) {
            return
        }

        if (isSamsungDevice()) {
            val url = URL("https://us-rd.mcsvc.samsung.com/statistics/impression/addtowlt?ep=YOUR_EP_ID;cc=GC;ii=YOUR_II_ID;co=YOUR_CO_ID;cp=YOUR_CP_ID;si=24;pg=YOUR_PG_ID;pi=YOUR_PI_ID;tp=YOUR_TP_ID;li=0")
            try {
                val urlConnection = url.openConnection() as HttpsURLConnection
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val button = requireBinding.saveToSamsungWalletBtn
            button.visibility = View.VISIBLE
            // The button is shown for any status but only clickable for null or "Fulfilled"
            // orders.
            if (eventSummary.orderStatus == null || eventSummary.orderStatus == "Fulfilled") {
                button.setOnClickListener { onSamsungWalletClick(eventSummary, button, it) }
                button.isEnabled = true
            } else {
                button.isEnabled = false
            }
        } else {
            requireBinding.saveToSamsungWalletBtn.visibility = View.GONE
        }
    }

    private fun isSamsungDevice(): Boolean {
        // The manufacturer string is compared ignoring case, so any capitalisation matches.
        return Build.MANUFACTURER.equals("samsung", ignoreCase = true)
    }
}
