/*
 * Shows a subscription plan's billing history and payment method, and lets the user cancel the
 * plan or switch its payment instrument. onCreate reads the plan from the launching intent and
 * wires the cancel link according to the plan's status. When the authenticated start finds nothing
 * loaded yet, two requests are issued: one fills the transaction list, the other refreshes the
 * payment method through reloadPlan. Cancelling and changing payment both go through child
 * activities started for a result, and onActivityResult routes their replies to cancelSubscription
 * or applyPaymentMethod. The single subscriptionPlan instance is shared and updated in place by
 * every response handler.
 */
package org.welnovan.androidclient.app.activities.subscriptions

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.databinding.SubsPlanBillingDetailsBinding
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.AuthenticatedActivity
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.checkout.PaymentMethodSelectorActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.PageViewHit
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.catalog.SubscriptionPlan
import org.welnovan.androidclient.app.models.subscriptions.SubscriptionTransaction
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import org.welnovan.androidclient.app.views.subscriptions.SubsBillingTransactionView
import app.request.subscription.SubscriptionDetailsRequest
import app.request.subscription.SubscriptionPaymentRequest
import app.request.subscription.SubscriptionRequest
import app.request.subscription.SubscriptionTransactionsRequest

class SubsPlanBillingDetailsActivity : AuthenticatedActivity() {
    private lateinit var binding: SubsPlanBillingDetailsBinding
    /**
     * Assigned in onCreate, which the lifecycle runs before onAuthenticatedStart, so the requests
     * built in onNetworkDialogDismissed can read its id.
     */
    lateinit var subscriptionPlan: SubscriptionPlan
    /**
     * Taken once in onCreate from the plan's programId and used for the screen title and as the
     * string value of every analytics hit.
     */
    private var planName: String? = null
    private var productCode: String? = null
    lateinit var progressDialog: ProgressDialog
    /**
     * Becomes true once both load requests have been created, before any response arrives, so a
     * later start does not issue them again.
     */
    private var dataLoaded = false

    /**
     * The two request codes tell the confirm dialog's result apart from the payment selector's
     * result in onActivityResult.
     */
    private val cancelRequestCode = 1
    private val paymentRequestCode = 2

    companion object {
        /**
         * The plan travels as a parcelable extra named "subscriptionPlan"; a null plan makes
         * onCreate fall back to an empty SubscriptionPlan. After a successful cancel, the caller
         * receives RESULT_OK for its requestCode.
         */
        fun start(activity: Activity, subscriptionPlan: SubscriptionPlan?, requestCode: Int) {
            val intent = Intent(activity, SubsPlanBillingDetailsActivity::class.java)
            intent.putExtra("subscriptionPlan", subscriptionPlan)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getPageInfo(): BaseActivity.PageInfo? {
        return null
    }

    override fun onAuthenticatedStart() {
        super.onAuthenticatedStart()

        // Loading is started from here only on the first authenticated start; later starts find
        // dataLoaded set and skip it.
        if (!dataLoaded) {
            onNetworkDialogDismissed()
        }
    }

    override fun onAuthenticatedResume() {
        super.onAuthenticatedResume()

        AtomAnalytics.logAndSetCategory("SubsBillingDetails")

        // Every resume sends a page-view hit with the plan name and, under "value2", the product
        // code.
        val tracker = AtomAnalytics.getTracker("PageHits_prod")
        val hit = PageViewHit()
            .setStringValue(planName)
            .putStringValue("value2", productCode)
        tracker.dispatch(hit.toMap())
    }

    override fun onNetworkDialogDismissed() {

        // The request object is not kept; only its success callback is supplied, and it adds rows
        // straight to the layout.
        object : SubscriptionTransactionsRequest(this, subscriptionPlan.id) {
            override fun onSuccess(result: List<SubscriptionTransaction?>) {
                // Null entries are dropped before the emptiness check, so a result made up only of
                // nulls shows the no-transactions message.
                val subscriptionTransactions = result.filterNotNull()

                if (subscriptionTransactions.isNotEmpty()) {

                    for (subscriptionTransaction in subscriptionTransactions) {
                        // With a non-null root, View.inflate attaches the new row to
                        // billingDetailsList and returns the list, not the row. That is why the
                        // row is fetched back as the last child: after three rows, childCount is 3
                        // and index 2 is the row just added.
                        View.inflate(
                            this@SubsPlanBillingDetailsActivity,
                            R.layout.subs_billing_transaction_item,
                            binding.billingDetailsList
                        )

                        val transactionView =
                            binding.billingDetailsList.getChildAt(
                                binding.billingDetailsList.childCount - 1
                            ) as SubsBillingTransactionView
                        transactionView.setSubscriptionTransaction(subscriptionTransaction)
                    }
                } else {
                    binding.noTransactionsMessage.visibility = View.VISIBLE
                }
            }
        }

        object : SubscriptionDetailsRequest(this, subscriptionPlan.id) {
            override fun onSuccess(responseObject: SubscriptionPlan?) {
                // Only the payment method is copied from the response; every other field keeps the
                // value parsed from the intent. A null response clears the payment method.
                subscriptionPlan.paymentMethod = responseObject?.paymentMethod
                reloadPlan()
            }
        }

        dataLoaded = true
    }

    override fun getScreenTitle(): String {
        // Any plan name other than the two known ones, including null, gives an empty title.
        return when (planName) {
            "Megapass" -> getString(R.string.subs_plan_billing_details_title_megapass)
            "ExtrasPlus" -> getString(R.string.subs_plan_billing_details_title_extrasplus)
            else -> ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SubsPlanBillingDetailsBinding.inflate(layoutInflater)
        setContentView(binding.rootView)

        // A missing extra yields a default plan, so later code can dereference subscriptionPlan
        // without a null check.
        subscriptionPlan =
            intent.getParcelableExtra("subscriptionPlan") ?: SubscriptionPlan()
        planName = subscriptionPlan.product?.planDetails?.programId
        productCode = subscriptionPlan.product?.productId

        // The dialog cannot be cancelled by the user; it is shown only while a cancel request runs
        // and is dismissed by that request's callbacks.
        progressDialog = ProgressDialog(this)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.setMessage(getString(R.string.subs_plan_billing_details_cancel_subscription))

        // Statuses not listed here, and a null status, leave the cancel link as the layout defines
        // it, with no click listener.
        when (subscriptionPlan.status) {

            "GracePeriod", "Stopped", "Canceled", "StoppedGracePeriod" -> {
                binding.subsCancelPlanLink.text =
                    getString(R.string.subs_plan_billing_details_canceled)
                binding.subsCancelPlanLink.setTextColor(ContextCompat.getColor(this, R.color.white))
            }
            "Active" -> {
                // An active plan that already has an expiry date is shown as cancelled, exactly
                // like the cancelled statuses, and gets no click handler.
                if (subscriptionPlan.expiryDate != null) {
                    binding.subsCancelPlanLink.text =
                        getString(R.string.subs_plan_billing_details_canceled)
                    binding.subsCancelPlanLink.setTextColor(ContextCompat.getColor(this, R.color.white))
                } else {
                    binding.subsCancelPlanLink.setOnClickListener {
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                            EventHit()
                                .setClickLabel("CancelPlan")
                                .setStringValue(planName)
                                .putStringValue("value2", productCode)
                                .toMap()
                        )

                        // The confirm text is chosen per plan. For Megapass, a prepaid end date
                        // gives the gifted message. Otherwise a null current cycle counts as 0 and
                        // is compared to the contract minimum: cycle 2 with a minimum of 3 gives
                        // the early-cancel message, while cycle 3 gives the normal message with
                        // the billing cycle's end date.
                        val message = when (planName) {
                            "Megapass" -> {
                                val endDate = subscriptionPlan.prepaidEndDate
                                if (endDate != null) {
                                    getString(
                                        R.string.subs_plan_billing_details_confirm_cancel_gifted_message,
                                        DateHelper.formatShortDate(endDate)
                                    )
                                } else {
                                    val currentCycle = subscriptionPlan.billingCycle?.currentCycle
                                    if (currentCycle?:0 < subscriptionPlan.minimumSubContractCycles) {
                                        getString(R.string.subs_plan_billing_details_confirm_early_cancel_message)
                                    } else {
                                        getString(
                                            R.string.subs_plan_billing_details_confirm_cancel_message,
                                            DateHelper.formatShortDate(subscriptionPlan.billingCycle?.endDate)
                                        )
                                    }
                                }
                            }
                            "ExtrasPlus" -> getString(
                                R.string.subs_plan_billing_details_confirm_cancel_message_extrasplus,
                                DateHelper.formatShortDate(subscriptionPlan.billingCycle?.endDate)
                            )
                            else -> ""
                        }

                        val tracker = AtomAnalytics.getTracker("PageHits_prod")
                        val hit = PageViewHit()
                            .setCategory("SubsBillingDetailsConfirmCancel")
                            .setStringValue(planName)
                            .putStringValue("value2", productCode)
                        tracker.dispatch(hit.toMap())

                        // The confirm dialog answers through onActivityResult under
                        // cancelRequestCode; nothing is cancelled until it returns RESULT_OK.
                        DialogActivity.startDialogWithActions(
                            this,
                            getString(R.string.subs_plan_billing_details_confirm_cancel_title),
                            message,
                            getString(R.string.subs_plan_billing_details_confirm_cancel_confirm),
                            getString(R.string.subs_plan_billing_details_confirm_cancel_dismiss),
                            cancelRequestCode
                        )
                    }
                }
            }
            "PastDue" -> {
                binding.subsCancelPlanLink.setOnClickListener {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        EventHit()
                            .setClickLabel("CancelPlan")
                            .setStringValue(planName)
                            .putStringValue("value2", productCode)
                            .toMap()
                    )

                    val tracker = AtomAnalytics.getTracker("PageHits_prod")
                    val hit = PageViewHit()
                        .setCategory("SubsBillingDetailsConfirmCancel")
                        .setStringValue(planName)
                        .putStringValue("value2", productCode)
                    tracker.dispatch(hit.toMap())

                    // Past-due plans always get the same past-due message with an empty title,
                    // whatever the plan name or billing cycle.
                    DialogActivity.startDialogWithActions(
                        this,
                        "",
                        getString(R.string.subs_plan_billing_details_confirm_past_due_message),
                        getString(R.string.subs_plan_billing_details_confirm_cancel_confirm),
                        getString(R.string.subs_plan_billing_details_confirm_cancel_dismiss),
                        cancelRequestCode
                    )
                }
            }
        }
    }

    fun cancelSubscription() {
        // A dialog that is already showing means a cancel request is in flight, so a second call
        // returns without sending another request.
        if (progressDialog.isShowing) return
        else progressDialog.show()

        object : SubscriptionRequest(this@SubsPlanBillingDetailsActivity, subscriptionPlan.id) {
            override fun onSuccess(responseObject: Void?) {
                progressDialog.dismiss()
                // RESULT_OK tells the activity that launched this screen, through start's
                // requestCode, that the plan was cancelled.
                setResult(Activity.RESULT_OK)

                binding.subsCancelPlanLink.text =
                    getString(R.string.subs_plan_billing_details_canceled)
                binding.subsCancelPlanLink.setTextColor(ContextCompat.getColor(this@SubsPlanBillingDetailsActivity, R.color.white))
                // Empty listeners replace the earlier ones, so neither the cancel link nor the
                // payment row reacts to taps after a successful cancel.
                binding.subsCancelPlanLink.setOnClickListener { }
                binding.subsPaymentMethod.setOnClickListener { }
                binding.subsPaymentMethod.hideForwardButton()
            }

            override fun handleError(error: BaseRequest.RequestError): Boolean {
                progressDialog.dismiss()

                // The error is logged with its code as the string value and its description under
                // "value2". Apart from dismissing the progress dialog, the screen does not change,
                // so the user can tap cancel again.
                val tracker = AtomAnalytics.getTracker("PageHits_prod")
                val hit = EventHit()
                    .setCategory("SubsBillingDetailsConfirmCancel")
                    .setAction("Error")
                    .setLabel("SubsCancel")
                    .setStringValue(error.code)
                    .putStringValue("value2", error.description)
                tracker.dispatch(hit.toMap())
                return false
            }
        }
    }

    /**
     * The chosen instrument id is sent together with the plan id; onActivityResult may pass an
     * empty string when the extra held no value. On success, the response's payment method is
     * copied and reloadPlan redraws the row.
     */
    fun applyPaymentMethod(paymentInstrumentId: String) {
        object : SubscriptionPaymentRequest(
            this,
            subscriptionPlan.id,
            paymentInstrumentId
        ) {
            override fun onSuccess(responseObject: SubscriptionPlan?) {
                subscriptionPlan.paymentMethod = responseObject?.paymentMethod
                reloadPlan()
            }
        }
    }

    private fun reloadPlan() {
        // The payment row is filled and then made visible here, after both the initial details
        // response and every payment change.
        binding.subsPaymentMethod.setModelData(subscriptionPlan.paymentMethod)
        // The payment method can only be changed while the plan is active or past due
        when (subscriptionPlan.status) {
            "Active", "PastDue" -> {
                binding.subsPaymentMethod.setOnClickListener {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        EventHit()
                            .setClickLabel("EditPaymentInstrument")
                            .setStringValue(planName)
                            .putStringValue("value2", productCode)
                            .toMap()
                    )

                    // The current instrument id is passed so the selector can mark it; its answer
                    // comes back under paymentRequestCode.
                    PaymentMethodSelectorActivity.launchWithSelection(
                        this,
                        subscriptionPlan.paymentMethod?.paymentInstrumentId,
                        paymentRequestCode
                    )
                }
            }
            else -> {
                // Other statuses keep the row read-only by hiding its forward arrow; no click
                // listener is set.
                binding.subsPaymentMethod.hideForwardButton()
            }
        }
        binding.subsPaymentMethod.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            cancelRequestCode -> {
                // Any result other than RESULT_OK, such as backing out of the dialog, is logged as
                // "NotNow". Replies under cancelRequestCode are never passed on to super.
                if (resultCode == RESULT_OK) {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        EventHit()
                            .setCategory("SubsBillingDetailsConfirmCancel")
                            .setClickLabel("Confirm")
                            .setStringValue(planName)
                            .putStringValue("value2", productCode)
                            .toMap()
                    )

                    cancelSubscription()
                } else {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        EventHit()
                            .setCategory("SubsBillingDetailsConfirmCancel")
                            .setClickLabel("NotNow")
                            .setStringValue(planName)
                            .putStringValue("value2", productCode)
                            .toMap()
                    )
                }
            }
            paymentRequestCode -> {
                if (resultCode == RESULT_OK && data != null) {
                    // An existing instrument's id is checked before a newly added one's, so the
                    // selected id wins if both extras are present. If neither extra is present,
                    // nothing happens.
                    if (data.hasExtra("selectedPaymentMethodId")) {
                        val paymentInstrumentId = data.getStringExtra(
                            "selectedPaymentMethodId"
                        ) ?: ""
                        applyPaymentMethod(paymentInstrumentId)
                    } else if (data.hasExtra("addedPaymentMethodId")) {
                        val paymentInstrumentId = data.getStringExtra(
                            "addedPaymentMethodId"
                        ) ?: ""
                        applyPaymentMethod(paymentInstrumentId)
                    }
                } else {
                    // A non-OK result or missing data from the selector is handed to the base
                    // class unchanged.
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
