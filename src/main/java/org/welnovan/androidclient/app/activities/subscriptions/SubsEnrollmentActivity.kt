/*
 * Runs the subscription enrollment screen: it shows the plan, the legal links and the payment
 * method, fetches the customer's payment methods, asks OrderProcessor for an order preview, and
 * then places the enrollment order. Payment methods are loaded through onNetworkDialogDismissed,
 * whose success handler binds the payment selector and then requests the preview. When the preview
 * arrives, the header, button text and payment message are rebound, and a layout pass decides
 * whether the enroll button becomes enabled. Payment choices made in child activities come back
 * through onActivityResult, keyed by the three request codes. State is shared across these
 * callbacks through selectedPaymentMethodId, checkoutData, orderSummary, summaryProduct and
 * giftEndDate.
 */
package org.welnovan.androidclient.app.activities.subscriptions

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.databinding.SubsEnrollmentBinding
import java.util.Date
import java.util.Locale
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.AuthenticatedActivity
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.checkout.PaymentMethodSelectorActivity
import org.welnovan.androidclient.app.activities.common.WebViewActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.activities.wallet.AddPaymentMethodActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.catalog.Product
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.orders.OrderSummary
import org.welnovan.androidclient.app.models.wallet.PaymentMethod
import org.welnovan.androidclient.app.request.orders.OrderProcessor
import org.welnovan.androidclient.app.request.orders.ReleasePromotionRequest
import org.welnovan.androidclient.app.viewhelpers.CheckoutOrderHelper
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter
import org.welnovan.androidclient.app.views.checkout.PaymentMethodSelector
import org.welnovan.androidclient.app.views.subscriptions.SubsEnrollmentFooterBehavior
import org.welnovan.androidclient.app.views.subscriptions.SubsPlanHeaderView
import wallet.requests.PaymentMethodsRequest

class SubsEnrollmentActivity : AuthenticatedActivity() {

    private lateinit var binding: SubsEnrollmentBinding

    /**
     * Parcelable product read from the launch intent; null if the extra is absent, and every later
     * use goes through safe calls.
     */
    private var subscription: Product? = null
    private var planCode: String? = null
    private var orderProcessor: OrderProcessor? = null
    /**
     * Instrument id of the chosen payment method; while null, a payments load picks a default and
     * the selector matches on the useAsDefault flag.
     */
    private var selectedPaymentMethodId: String? = null
    private var orderSummary: OrderSummary? = null
    /**
     * Product taken from the preview's recurring receipt; placeOrder prefers it over subscription
     * when it is non-null.
     */
    private var summaryProduct: Product? = null
    /**
     * Prepaid end date from the preview; when set, it switches the button text, the payment
     * message and the add-payment dialog text to the gift wording.
     */
    private var giftEndDate: Date? = null
    private var preferredVenueId: String? = null

    /**
     * Kept so that a repeated load can cancel an in-flight request before building a new one.
     */
    var paymentMethodsRequest: PaymentMethodsRequest? = null

    /**
     * Request codes that tell apart the add-payment, select-payment and dialog results in
     * onActivityResult.
     */
    private val requestAddPayment = 1
    private val requestSelectPayment = 2
    private val requestDialog = 3
    private var redemptionCode: String? = null
    /**
     * Holds the bundle id and the fetched payment method list that CheckoutOrderHelper uses to
     * build both preview and enrollment orders.
     */
    private val checkoutData = CheckoutDataBundle()

    companion object Launcher {

        // The extra keys written here must match the ones onCreate reads; starting for a result
        // lets the caller see the RESULT_OK set in onOrderConfirmed.
        fun start(activity: Activity, subscription: Product, checkoutRequestId: String? = null,
                  redemptionCode: String? = null, preferredVenueId: String? = null, requestCode: Int) {
            val intent = Intent(activity, SubsEnrollmentActivity::class.java)
            intent.putExtra("subscription", subscription)
            intent.putExtra("checkoutRequestId", checkoutRequestId)
            intent.putExtra("redemptionCode", redemptionCode)
            intent.putExtra("preferredVenueId", preferredVenueId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getPageInfo(): BaseActivity.PageInfo? = null

    override fun getScreenTitle(): String = getString(R.string.subs_enrollment_title)

    /**
     * Reloads the payment methods; both the start path and the add-payment paths reuse this
     * method, not only the network dialog.
     */
    override fun onNetworkDialogDismissed() {
        val existingRequest = paymentMethodsRequest
        if (existingRequest != null && existingRequest.isInProgress) existingRequest.cancel()

        paymentMethodsRequest = object : PaymentMethodsRequest(this@SubsEnrollmentActivity) {
            override fun onSuccess(paymentMethods: List<PaymentMethod>) {
                // A default is picked only when nothing is selected yet, so an id set from an
                // added method survives the reload; removeVenmo and removeAmazonPay are applied to
                // the list before the choice is made.
                if (selectedPaymentMethodId == null && paymentMethods.isNotEmpty()) {
                    PaymentMethod.removeVenmo(paymentMethods)
                    PaymentMethod.removeAmazonPay(paymentMethods)
                    // Takes the instrument flagged as default by findDefault, otherwise the first
                    // entry, so a non-empty list always yields a selection.
                    selectedPaymentMethodId = (PaymentMethod.findDefault(paymentMethods)
                            ?: paymentMethods.firstOrNull())?.paymentInstrumentId
                }
                checkoutData.paymentMethods = paymentMethods
                // Skips binding and the preview once the activity is finishing, because the
                // response can arrive after the user has left.
                if (!isFinishing) {
                    bindPaymentMethodSelector()
                    requestOrderPreview()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // After a method is added, the selection is cleared and the list reloaded, so onSuccess
        // picks the default or first instrument again.
        if (requestCode == requestAddPayment) {
            if (resultCode == RESULT_OK) {
                selectedPaymentMethodId = null
                onNetworkDialogDismissed()
            }
        } else if (requestCode == requestSelectPayment && resultCode == RESULT_OK) {
            // A plain selection only rebinds the selector from the already-loaded list, while a
            // newly added method keeps its id and forces a reload so it appears in the list.
            if (data != null && data.hasExtra("selectedPaymentMethodId")) {
                selectedPaymentMethodId = data.getStringExtra("selectedPaymentMethodId")
                bindPaymentMethodSelector()
            } else if (data != null && data.hasExtra("addedPaymentMethodId")) {
                selectedPaymentMethodId = data.getStringExtra("addedPaymentMethodId")
                onNetworkDialogDismissed()
            }
        } else if (requestCode == requestDialog) {
            AddPaymentMethodActivity.startWithDeviceWallets(this@SubsEnrollmentActivity, requestAddPayment, true)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // When a checkout bundle id exists, a ReleasePromotionRequest is created for it before the
        // default back handling runs.
        val bundleId = checkoutData.bundleId
        bundleId?.let { ReleasePromotionRequest(it) }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SubsEnrollmentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        subscription = intent.getParcelableExtra("subscription")
        planCode = subscription?.planDetails?.programId
        redemptionCode = intent.getStringExtra("redemptionCode")
        preferredVenueId = intent.getStringExtra("preferredVenueId")
        val checkoutRequestId = intent.getStringExtra("checkoutRequestId")
        // The bundle id is set only when the caller passed one; otherwise checkoutData keeps its
        // own value.
        checkoutRequestId?.let { checkoutData.bundleId = it }

        // The button starts disabled and is enabled only by updateFooterButtonState after a
        // preview has been laid out.
        binding.enrollmentButton.setEnabled(false)
        binding.enrollmentButton.setOnClickListener {
            submitSubscription()
        }

        // legal links
        val subsTermsOfServiceUrl = subscription?.metadata?.termsOfServiceUrl
        // A missing terms URL hides the link with INVISIBLE, so it keeps its space, whereas the
        // FAQ and privacy links below use GONE.
        if (!subsTermsOfServiceUrl.isNullOrEmpty()) {
            binding.legalTermsLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
            binding.legalTermsLink.setOnClickListener {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit()
                        .setClickLabel("TermsOfService")
                        .setStringValue(planCode)
                        .setCustomParam("value2", subscription?.productId)
                        .toMap())

                // Fixed query parameters are appended to the stored URL; the URL is read again at
                // click time rather than taken from the local value.
                val fullUrl = subscription?.metadata?.termsOfServiceUrl + "?ref=atomwebview&source=android"
                WebViewActivity.start(
                        this@SubsEnrollmentActivity,
                        fullUrl,
                        getString(R.string.loading).uppercase(Locale.getDefault())
                )
            }
        } else {
            binding.legalTermsLink.visibility = View.INVISIBLE
        }

        if (!subscription?.metadata?.faqUrl.isNullOrEmpty()) {
            binding.enrollmentHelpLink.setOnClickListener {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit()
                        .setClickLabel("Questions")
                        .setStringValue(planCode)
                        .setCustomParam("value2", subscription?.productId)
                        .toMap())
                val fullUrl = subscription?.metadata?.faqUrl + "?ref=atomwebview&source=android"
                WebViewActivity.start(
                        this@SubsEnrollmentActivity,
                        fullUrl,
                        getString(R.string.loading).uppercase(Locale.getDefault())
                )
            }
        } else {
            binding.enrollmentHelpLink.visibility = View.GONE
        }

        if (!subscription?.metadata?.privacyPolicyUrl.isNullOrEmpty()) {
            binding.privacyPolicyLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
            binding.privacyPolicyLink.setOnClickListener {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit()
                        .setClickLabel("PrivacyPolicy")
                        .setStringValue(planCode)
                        .setCustomParam("value2", subscription?.productId)
                        .toMap())
                val fullUrl = subscription?.metadata?.privacyPolicyUrl + "?ref=atomwebview&source=android"
                WebViewActivity.start(
                        this@SubsEnrollmentActivity,
                        fullUrl,
                        getString(R.string.loading).uppercase(Locale.getDefault())
                )
            }
        } else {
            binding.privacyPolicyLink.visibility = View.GONE
        }

        // First bind uses only the product; onPreviewLoaded binds the header again with billing
        // dates and amounts.
        binding.planHeader.bindPlan(subscription)

        val legalTerms = subscription?.metadata?.termsOfService
        if (legalTerms != null) {
            binding.legalTerms.text = legalTerms
        } else {
            binding.legalTerms.visibility = View.GONE
        }

        // The footer's coordinator behavior must be set here for the scroll-linked footer to work;
        // the cast assumes the footer sits directly in a CoordinatorLayout.
        val layoutParams = binding.enrollmentFooter.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.behavior = SubsEnrollmentFooterBehavior()

        orderProcessor = object : OrderProcessor(this) {
            override fun onPreviewLoaded(newOrderSummary: OrderSummary) {
                this@SubsEnrollmentActivity.orderSummary = newOrderSummary
                summaryProduct = newOrderSummary.recurringReceiptDetails?.product
                giftEndDate = newOrderSummary.recurringReceiptDetails?.prepaidEndDate
                // Passing true with the next billing date, gift end date and the AmountEntry items
                // filtered from amountEntries turns the header into its preview form.
                binding.planHeader.bindPlan(
                        subscription,
                        true,
                        newOrderSummary.recurringReceiptDetails?.activeBillingCycle?.nextBillingDate,
                        giftEndDate,
                        newOrderSummary.recurringReceiptDetails?.amountEntries?.filterIsInstance<OrderSummary.AmountEntry>()
                )

                // The listener removes itself on its first call, so the footer check runs once,
                // after the rebound header has been measured and laid out.
                binding.enrollmentScrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        binding.enrollmentScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        updateFooterButtonState()
                    }
                })

                // Gift end date takes priority over the plan code; the cancel-by message shows the
                // day before giftEndDate and the offer's base price.
                when {
                    giftEndDate != null -> {
                        binding.enrollmentButton.text = getString(R.string.subs_enrollment_gift_button_megapass)
                        binding.paymentMessage.text = getString(R.string.subs_enrollment_cancel_by, DateHelper.formatPreviousDay(giftEndDate), PriceFormatter.formatCurrency(subscription?.offer?.basePrice))
                        binding.paymentMessage.visibility = View.VISIBLE
                    }
                    // Exact string comparison, so any other plan code, or a null one, falls to the
                    // else branch.
                    planCode == "Megapass" -> {
                        binding.paymentMessage.text = when {
                            subscription?.productId == "999999SKU0011" -> getString(R.string.subs_enrollment_monthly_charge_message_premium_megapass)
                            else -> getString(R.string.subs_enrollment_monthly_charge_message_megapass)
                        }
                        binding.enrollmentButton.text = getString(R.string.subs_enrollment_button_no_price)
                        binding.paymentMessage.visibility = View.VISIBLE
                    }
                    else -> {
                        binding.paymentMessage.text = getString(R.string.subs_enrollment_monthly_charge_message_extrasplus)
                        binding.enrollmentButton.text = getString(R.string.subs_enrollment_button_no_price)
                        binding.paymentMessage.visibility = View.VISIBLE
                    }
                }
            }

            // Opens the success screen, then returns RESULT_OK to the launcher and closes this
            // screen.
            override fun onOrderConfirmed(orderId: String?) {
                SubsEnrollmentSuccessActivity.start(
                        this@SubsEnrollmentActivity,
                        subscription?.productId,
                        planCode
                )
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onOrderComplete(orderId: String, eventId: String) {
                FirebaseCrashlytics.getInstance().recordException(Exception("SubsEnrollment-handleOrderFulfilled"))
            }

            // Each failure path re-runs the footer check so the button, which was disabled before
            // the request, can be enabled again.
            override fun onOrderError(orderRecoveryArea: OrderProcessor.OrderRecoveryArea, errorMessage: String) {
                DialogActivity.startMessageDialog(this@SubsEnrollmentActivity, "", errorMessage)
                updateFooterButtonState()
            }

            override fun onRequestFailed() {
                FirebaseCrashlytics.getInstance().recordException(Exception("SubsEnrollment-handleOrderCreationFailure"))
                updateFooterButtonState()
            }

            override fun showOrderError(orderRecoveryArea: OrderProcessor.OrderRecoveryArea, errorMessage: String, isClientError: Boolean, orderId: String) {
                FirebaseCrashlytics.getInstance().recordException(Exception("SubsEnrollment-handleOrderProcessingError"))
                updateFooterButtonState()
            }
        }
    }

    /**
     * Converts the legal container's bottom into the visible frame by adding the scroll view's top
     * padding and subtracting its scroll offset; for example, 1500 + 20 - 600 = 920, which is
     * above a footer top of 1000, so the button is enabled.
     */
    internal fun updateFooterButtonState() {
        val footerTop = (binding.legalContainer.bottom
                + binding.enrollmentScrollView.paddingTop
                - binding.enrollmentScrollView.scrollY)
        // The button is only ever enabled here, never disabled; disabling happens in
        // requestOrderPreview and placeOrder.
        if (footerTop < binding.enrollmentFooter.top) {
            binding.enrollmentButton.setEnabled(true)
        }
    }

    override fun onStop() {
        super.onStop()
        // Pending order calls are cancelled on stop; onAuthenticatedStart requests a new preview
        // later if orderSummary is still null.
        orderProcessor?.cancelRequests()
    }

    override fun onAuthenticatedResume() {
        super.onAuthenticatedResume()
        AtomAnalytics.logAndSetCategory("SubsConfirmPlan")
        AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.PageViewHit()
                .setStringValue(planCode)
                .setCustomParam("value2", subscription?.productId)
                .toMap())
    }

    override fun onAuthenticatedStart() {
        super.onAuthenticatedStart()
        // The branches are exclusive: with an empty list the payments load runs, and its success
        // handler requests the preview; the preview is requested directly only when methods exist
        // but no summary does.
        when {
            checkoutData.paymentMethods.size == 0 -> onNetworkDialogDismissed()
            orderSummary == null -> requestOrderPreview()
        }
        val contactMethod = CustomerSession.getInstance().customerContact?.primaryEmail
        // The email view is found by id inside the contactMethod layout; with no primary email,
        // that whole included layout is hidden.
        if (contactMethod != null) {
            (findViewById<View>(R.id.contact) as TextView).text = contactMethod.address
        } else {
            binding.contactMethod.root.visibility = View.GONE
        }
    }

    /**
     * Disables the button first so it cannot be pressed while the preview is pending; a preview or
     * error callback later re-checks it.
     */
    private fun requestOrderPreview() {
        binding.enrollmentButton.setEnabled(false)
        // The preview is built from the launch product, unlike placeOrder, which can use the
        // product returned by the preview.
        orderProcessor?.previewSubscription(CheckoutOrderHelper.createPaymentOrder(checkoutData, selectedPaymentMethodId, subscription, redemptionCode, preferredVenueId))
    }

    internal fun submitSubscription() {
        // Analytics
        AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit()
                .setClickLabel("Subscribe")
                .setStringValue(planCode)
                .setCustomParam("value2", subscription?.productId)
                .toMap())

        // Has Payment Method? Place Order. No Payment Method? Add Payment Method.
        when (checkoutData.paymentMethods.size == 0) {
            true -> {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.PageViewHit()
                        .setCategory("SubsAddPaymentInfo")
                        .setStringValue(planCode)
                        .setCustomParam("value2", subscription?.productId)
                        .toMap())

                var errMsg = getString(R.string.orderErrorPaymentInstrumentNotFound)
                // With a gift end date the dialog explains the cancel-by date and price instead of
                // the generic missing-instrument message.
                if (giftEndDate != null) {
                    errMsg = getString(
                            R.string.subs_enrollment_add_payment_gift_end_date,
                            DateHelper.formatPreviousDay(giftEndDate),
                            PriceFormatter.formatCurrency(subscription?.offer?.basePrice)
                    )
                }

                DialogActivity.startDialog(
                        this@SubsEnrollmentActivity,
                        getString(R.string.subs_enrollment_add_payment),
                        errMsg,
                        requestDialog
                )
            }
            false -> placeOrder()
        }
    }

    internal fun placeOrder() {
        // Disabled until the enrollment result arrives, which blocks a second submission while the
        // order is in flight.
        binding.enrollmentButton.setEnabled(false)
        orderProcessor?.enrollSubscription(CheckoutOrderHelper.createPaymentOrder(checkoutData, selectedPaymentMethodId, summaryProduct ?: subscription, redemptionCode, preferredVenueId))
    }

    /**
     * Chooses the instrument to show: with an id set, it must match paymentInstrumentId; with no
     * id, the first method flagged useAsDefault wins.
     */
    private fun bindPaymentMethodSelector() {
        val paymentMethodSelector = binding.paymentMethod.root as PaymentMethodSelector
        paymentMethodSelector.visibility = View.VISIBLE

        var selectedPaymentMethod: PaymentMethod? = null
        for (paymentMethod in checkoutData.paymentMethods as List<PaymentMethod>) {
            if (selectedPaymentMethodId != null && paymentMethod.paymentInstrumentId == selectedPaymentMethodId ||
                    selectedPaymentMethodId == null && paymentMethod.useAsDefault) {
                selectedPaymentMethod = paymentMethod
                break
            }
        }
        // When nothing matches, for example an empty list or a stale id, a placeholder whose type
        // is "None" is shown and a tap opens the add-payment screen.
        if (selectedPaymentMethod == null) {
            //Add Payment Method
            val paymentMethod = PaymentMethod()
            paymentMethod.paymentMethodType = "None"
            paymentMethodSelector.setModelData(paymentMethod)
            paymentMethodSelector.setOnClickListener {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit()
                        .setClickLabel("AddPaymentInstrument")
                        .setStringValue(planCode)
                        .setCustomParam("value2", subscription?.productId)
                        .toMap())
                AddPaymentMethodActivity.startWithDeviceWallets(
                        this@SubsEnrollmentActivity,
                        requestAddPayment,
                        true
                )
            }
        } else {
            // The id is captured at bind time, so the selector screen opens with the selection
            // shown when the view was last bound.
            var selectedId: String? = selectedPaymentMethod.paymentInstrumentId
            paymentMethodSelector.setModelData(selectedPaymentMethod)
            paymentMethodSelector.setOnClickListener {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit()
                        .setClickLabel("EditPaymentInstrument")
                        .setStringValue(planCode)
                        .setCustomParam("value2", subscription?.productId)
                        .toMap())
                PaymentMethodSelectorActivity.launchWithList(
                        this@SubsEnrollmentActivity,
                        checkoutData.paymentMethods as List<PaymentMethod>,
                        selectedId,
                        requestSelectPayment
                )
            }
        }
    }
}
