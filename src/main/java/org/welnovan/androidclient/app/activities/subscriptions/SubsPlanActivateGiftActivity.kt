/*
 * Lets a user redeem a gift code for the Megapass subscription. onCreate accepts only programId
 * "Megapass" and then loads products through onNetworkDialogDismissed, keeps the first as subsPlan
 * and builds the benefit list. submitOrder previews an order that carries the code, then hands the
 * plan, bundle id and code to SubsEnrollmentActivity for a result. onActivityResult passes a
 * successful enrollment back to the caller as RESULT_OK and closes the screen when the
 * invalid-program dialog returns. checkoutData is shared between order creation and the promotion
 * release on back press.
 */
package org.welnovan.androidclient.app.activities.subscriptions

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.databinding.SubsPlanActivateGiftMegapassBinding
import java.util.Locale
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.common.WebViewActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.models.catalog.Product
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle
import org.welnovan.androidclient.app.models.orders.OrderSummary
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.request.orders.OrderProcessor
import org.welnovan.androidclient.app.request.orders.ReleasePromotionRequest
import org.welnovan.androidclient.app.viewhelpers.CheckoutOrderHelper
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter
import app.request.subscription.SubscriptionProductsRequest
import org.welnovan.androidclient.app.views.subscriptions.SubsBulletItemView

class SubsPlanActivateGiftActivity : BaseActivity() {

    companion object Launcher {
        fun start(activity: Activity, programId: String?, requestCode: Int) {
            val intent = Intent(activity, SubsPlanActivateGiftActivity::class.java).apply {
                // When programId is null it is left out, so onCreate reads null and takes the
                // invalid-program path.
                programId?.let { putExtra("programId", it) }
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private var programId: String? = null
    private var plansRequest: SubscriptionProductsRequest? = null
    private var orderProcessor: OrderProcessor? = null

    private lateinit var binding: SubsPlanActivateGiftMegapassBinding
    private lateinit var progressDialog: ProgressDialog
    /**
     * This is set only in the products onSuccess. setupViews attaches the submit and help
     * listeners that read it, so neither can fire before a plan is loaded.
     */
    lateinit var subsPlan: Product

    /**
     * These two request codes let onActivityResult tell the enrollment result apart from the
     * invalid-program dialog.
     */
    private val purchaseRequestCode = 1
    private val cancelRequestCode = 2

    private fun onSubmitClick(ignored: View) {
        val tracker = AtomAnalytics.getTracker("PageHits_prod")
        tracker.dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("Submit")
                .setStringValue(programId)
                .toMap()
        )
        submitOrder()
    }

    private fun onQuestionsClick(ignored: View) {
        val tracker = AtomAnalytics.getTracker("PageHits_prod")
        tracker.dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("Questions")
                .setStringValue(programId)
                .toMap()
        )

        // The query is appended directly after faqUrl. The link is clickable only when faqUrl is
        // non-empty, as checked in setupViews.
        val url = "${subsPlan.metadata?.faqUrl}?ref=atomwebview&source=android"
        // The page title is the loading string, uppercased in the device locale.
        val title = getString(AppResources.string.loading).uppercase(Locale.getDefault())
        WebViewActivity.start(this, url, title)
    }

    private fun showInvalidProgramError() {
        // The dialog is started with cancelRequestCode, so when it returns, onActivityResult
        // finishes this activity.
        DialogActivity.startDialog(
            this,
            "",
            getString(AppResources.string.subs_program_invalid_program_error),
            cancelRequestCode
        )
    }

    private fun setupViews() {
        // Clearing first keeps bullets from being duplicated if setupViews runs again after
        // another load.
        binding.planBenefits.removeAllViews()

        val benefits = resources.getStringArray(
            AppResources.array.subs_plan_gift_code_benefits_megapass
        ).toMutableList()

        benefits.forEach { benefitText ->
            val benefitView = SubsBulletItemView(this).apply {
                bindBullet(benefitText, textSize = 15f)
            }
            binding.planBenefits.addView(benefitView)
        }

        // The last bullet embeds the plan's list price, formatted as currency, into the
        // extra-benefit text.
        val benefitView = SubsBulletItemView(this).apply {
            bindBullet(
                getString(
                    AppResources.string.subs_plan_gift_code_benefits_extra_megapass,
                    PriceFormatter.formatCurrency(subsPlan.offer.listPrice)
                ),
                textSize = 15f
            )
        }
        binding.planBenefits.addView(benefitView)

        // Submit starts disabled, and the watcher below enables it once the trimmed code is
        // non-empty. For example, "  " keeps it disabled, while " AB1 " enables it.
        binding.submitBtn.isEnabled = false
        binding.submitBtn.setOnClickListener(::onSubmitClick)

        if (!TextUtils.isEmpty(subsPlan.metadata?.faqUrl)) {
            binding.planHelpLink.setOnClickListener(::onQuestionsClick)
        } else {
            binding.planHelpLink.visibility = View.GONE
        }

        binding.planRedemptionCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(redeemCode: Editable?) {
                val codeLength = redeemCode?.toString()?.trim()?.length ?: 0
                binding.submitBtn.isEnabled = codeLength > 0
            }
        })
    }

    /**
     * Its bundleId goes to the enrollment screen after the preview, and on back press it is used
     * to release the promotion.
     */
    private val checkoutData = CheckoutDataBundle()

    private fun submitOrder() {
        progressDialog.show()
        // The same trimmed code goes into both the preview order and the enrollment launch.
        val redeemCode = binding.planRedemptionCode.text?.trim().toString()

        // A new processor is built on each submit. Only onPreviewLoaded and onOrderError dismiss
        // the progress dialog; the other callbacks record a Crashlytics exception.
        orderProcessor = object : OrderProcessor(this) {

            override fun onPreviewLoaded(orderSummary: OrderSummary) {
                progressDialog.dismiss()

                // When the preview's recurring receipt has a product, its metadata replaces the
                // plan's, so the enrollment screen receives that metadata.
                orderSummary.recurringReceiptDetails?.product?.let { product ->
                    subsPlan.metadata = product.metadata
                }

                // purchaseRequestCode routes the result to onActivityResult, which forwards
                // RESULT_OK to this screen's caller.
                SubsEnrollmentActivity.Launcher.start(
                    this@SubsPlanActivateGiftActivity,
                    subsPlan,
                    checkoutData.bundleId,
                    redeemCode,
                    requestCode = purchaseRequestCode
                )
            }

            override fun showOrderError(
                orderRecoveryArea: OrderProcessor.OrderRecoveryArea,
                errorMessage: String,
                canRetry: Boolean,
                orderId: String
            ) {
                FirebaseCrashlytics.getInstance().recordException(Exception("SubsGifting-handleOrderProcessingError"))
            }

            override fun onOrderError(orderRecoveryArea: OrderProcessor.OrderRecoveryArea, errorMessage: String) {
                progressDialog.dismiss()
                DialogActivity.startMessageDialog(this@SubsPlanActivateGiftActivity, "", errorMessage)
            }

            override fun onRequestFailed() {
                FirebaseCrashlytics.getInstance().recordException(Exception("SubsGifting-handleOrderCreationFailure"))
            }

            override fun onOrderConfirmed(confirmationCode: String?) {
                FirebaseCrashlytics.getInstance().recordException(Exception("SubsGifting-handleOrderCreationSuccess"))
            }

            override fun onOrderComplete(orderId: String, eventId: String) {
                FirebaseCrashlytics.getInstance().recordException(Exception("SubsGifting-handleOrderFulfilled"))
            }
        }

        // The order is built from checkoutData, subsPlan and the code, and the preview's outcome
        // arrives through the callbacks above.
        orderProcessor?.previewSubscription(
            CheckoutOrderHelper.createPaymentOrder(checkoutData, null, subsPlan, redeemCode, null)
        )
    }

    override fun getPageInfo(): BaseActivity.PageInfo? = null

    override fun onNetworkDialogDismissed() {
        // onCreate also calls this method directly for the first load. Without a programId, only
        // the error is logged and the dialog shown.
        programId?.let { id ->
            plansRequest = object : SubscriptionProductsRequest(this, id) {
                override fun onSuccess(result: List<Product?>?) {
                    // A null list and null entries are dropped, and only the first remaining
                    // product is used.
                    val subsPlansList = result.orEmpty().filterNotNull()
                    if (subsPlansList.isNotEmpty()) {
                        subsPlan = subsPlansList.first()
                        setupViews()
                    } else {
                        FirebaseCrashlytics.getInstance().recordException(Throwable("SubsPlansEmpty"))
                        showInvalidProgramError()
                    }
                }

                // An error shows the same invalid-program dialog as an empty list.
                override fun handleError(error: BaseRequest.RequestError?): Boolean {
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    showInvalidProgramError()
                    return true
                }
            }
        } ?: run {
            FirebaseCrashlytics.getInstance().recordException(
                Throwable("SubsProgramActivateGift-programId-Empty")
            )
            showInvalidProgramError()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For example, RESULT_OK from enrollment returns RESULT_OK to the caller. Any other
        // enrollment result falls through to super, and this screen stays open.
        if (requestCode == purchaseRequestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        } else if (requestCode == cancelRequestCode) {
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // A ReleasePromotionRequest is built only when a preview has set a bundle id.
        checkoutData.bundleId?.let {
            ReleasePromotionRequest(it)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        programId = intent.getStringExtra("programId")

        binding = SubsPlanActivateGiftMegapassBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        progressDialog = ProgressDialog(this).apply {
            setMessage(getString(AppResources.string.loading))
            isIndeterminate = true
            setCancelable(false)
        }

        // Only "Megapass" is accepted. A null or any other id is logged with its value, and the
        // error dialog is shown.
        if (programId == "Megapass") {
            onNetworkDialogDismissed()
        } else {
            FirebaseCrashlytics.getInstance()
                .recordException(Throwable("SubsPlans-programId-Invalid-$programId"))
            showInvalidProgramError()
        }
    }

    override fun onResume() {
        super.onResume()

        // The page view is sent on every resume, including returns from the enrollment screen and
        // the dialogs.
        AtomAnalytics.logAndSetCategory("SubsGiftCodePage")
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.PageViewHit()
                .setStringValue(programId)
                .toMap()
        )
    }
}
