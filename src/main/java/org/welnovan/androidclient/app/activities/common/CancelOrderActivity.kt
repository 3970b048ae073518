/*
 * Hosts the order-cancel flow. A CancelOrderDialog bottom sheet offers the order's refund options,
 * the chosen option is sent through CustomerOrderRequest, and the outcome is shown as a success
 * sheet or an error dialog. The refundInProgress flag ties these steps together: dismissing the
 * sheet normally closes the activity, but while a refund is being sent the dismissal is ignored so
 * the request can finish. Returning from the error dialog and closing the success sheet both
 * finish with RESULT_OK. Back and an idle sheet dismissal finish without setting a result.
 */
package org.welnovan.androidclient.app.activities.common

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.datepicker.CancelOrderDialog
import app.datepicker.MessageDialog
import java.math.BigDecimal
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.BaseActivity.PageInfo
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.models.orders.OrderDetails
import org.welnovan.androidclient.app.models.orders.RefundOption
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.request.orders.CustomerOrderRequest
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter

class CancelOrderActivity : BaseActivity(), CancelOrderDialog.CancelOrderListener,
    MessageDialog.MessageDialogListener {

    /**
     * Read from the intent extra in onCreate and handed on to the sheet. It is null when the extra
     * is missing, and the null-safe reads below allow for that.
     */
    private var orderDetails: OrderDetails? = null

    /**
     * Holds either the sheet restored after recreation or the one that showCancelOrderSheet
     * created. submitRefund dismisses it.
     */
    private var cancelOrderFragment: BottomSheetDialogFragment? = null
    private var progressDialog: ProgressDialog? = null

    /**
     * True from the moment a refund is sent until its request answers. onDismissed checks it, so
     * dismissing the sheet during submission doesn't finish the activity.
     */
    private var refundInProgress = false

    override fun getPageInfo(): PageInfo? {
        return PageInfo("CancelTicket")
    }

    override fun onNetworkDialogDismissed() {
    }

    /**
     * Looks up the option at the chosen index. A null order, option list or entry falls through to
     * the generic error dialog, and returning from that dialog finishes with RESULT_OK.
     */
    override fun onRefundOptionSelected(index: Int) {
        (orderDetails?.refundOptions?.get(index) as RefundOption?)?.let { option ->
            submitRefund(option)
        } ?: run {
            DialogActivity.startDialog(
                this,
                "",
                this.getString(R.string.genericErrorMessage),
                DIALOG_REQUEST_CODE
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the dialog launched here with DIALOG_REQUEST_CODE is handled. Returning from it
        // finishes with RESULT_OK, whatever its resultCode.
        when (requestCode) {
            DIALOG_REQUEST_CODE -> {
                setResult(RESULT_OK)
                finish()
            }

            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun finish() {
        super.finish()
        // The progress dialog is tied to this activity's window, so it is cancelled and dropped
        // here rather than left showing past the activity. The fade-out pairs with the fade-in set
        // in onCreate.
        progressDialog?.cancel()
        progressDialog = null
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(android.R.anim.fade_in, 0)
        setContentView(R.layout.cancel_order_activity)
        orderDetails = intent.getParcelableExtra("orderDetails")
        // Created once and reused for every submission. submitRefund checks isShowing to reject a
        // second selection.
        progressDialog = ProgressDialog(this)
        // After a configuration change, the fragment manager restores the sheet under this tag. A
        // new sheet is shown only when none exists, which avoids two stacked sheets.
        cancelOrderFragment = supportFragmentManager.findFragmentByTag("cancel_order") as BottomSheetDialogFragment?
        if (cancelOrderFragment == null) {
            showCancelOrderSheet()
        }
    }

    override fun onDismissed() {
        // A dismissal while idle means the user closed the sheet, so the activity ends. During a
        // refund, the progress dialog keeps the screen up instead.
        if (!refundInProgress) {
            finish()
        }
    }

    private fun submitRefund(option: RefundOption) {
        // A showing progress dialog means a refund is already in flight, so repeated selections
        // are dropped.
        if (progressDialog?.isShowing == true) {
            return
        }

        // Set before the sheet is dismissed below. If that dismissal reaches onDismissed, the flag
        // stops it from finishing the activity mid-request.
        refundInProgress = true

        progressDialog?.run {
            setMessage(this@CancelOrderActivity.getString(R.string.eventOrderCancelingOrder))
            show()
        }

        cancelOrderFragment?.dismiss()

        // Sends the order id, which is null if no order was passed, with the option's refund type.
        // Both callbacks clear the flag before handing off.
        object : CustomerOrderRequest(this, orderDetails?.orderId, option.refundType) {
            override fun onSuccess(v: Void?) {
                refundInProgress = false
                onRefundSucceeded(option)
            }

            override fun handleError(error: BaseRequest.RequestError): Boolean {
                refundInProgress = false
                return handleCancelError(error)
            }
        }
    }

    /**
     * @return true when the error was answered here with its own dialog.
     */
    private fun handleCancelError(error: BaseRequest.RequestError): Boolean {
        progressDialog?.dismiss()

        val message: String
        val showAlert: Boolean

        // Three groups of error codes get a specific message and their own dialog. Any other code
        // gets the generic text but no dialog, and false is returned. For example,
        // ENTITLEMENTS_CONSUMED shows the consumed-entitlement message, while an unknown code only
        // logs the error hit.
        when (error.code) {
            "SHOWTIME_APPROACHING", "ORDER_SETTLEMENT_STARTED" -> {
                message = getString(R.string.showtimeApproachingMessage)
                showAlert = true
            }
            "ENTITLEMENTS_CONSUMED" -> {
                message = getString(R.string.entitlementConsumedMessage)
                showAlert = true
            }
            "NONREFUNDABLE_PAYMENT_USED" -> {
                message = getString(R.string.cancel_order_error_non_refundable_payment_used)
                showAlert = true
            }
            else -> {
                message = getString(R.string.genericErrorMessage)
                showAlert = false
            }
        }

        // The error hit is sent for every code, known or not, and carries the code and its
        // description.
        AtomAnalytics.getTracker("PageHits_prod")
            .dispatch(
                AnalyticsEvents.EventHit()
                    .setAction("Error")
                    .setLabel("CancelOrder")
                    .setStringValue(error.code)
                    .putStringValue("value2", error.description)
                    .toMap()
            )

        if (showAlert) {
            refundInProgress = false
            // Returning from this dialog lands in onActivityResult, which finishes with RESULT_OK.
            DialogActivity.startDialog(
                this,
                "",
                message,
                DIALOG_REQUEST_CODE
            )
            AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(
                    AnalyticsEvents.PageViewHit()
                        .setCategory("CancelTicketError")
                        .setStringValue(error.code)
                        .toMap()
                )
        }

        return showAlert
    }

    private fun showCancelOrderSheet() {
        // The order is passed as a parcelable argument. The tag is the one onCreate searches for
        // after recreation.
        cancelOrderFragment = CancelOrderDialog().apply {
            arguments = Bundle().apply {
                putParcelable(
                    "orderDetails",
                    orderDetails
                )
            }
            show(
                supportFragmentManager,
                "cancel_order"
            )
        }
    }

    private fun onRefundSucceeded(
        option: RefundOption
    ) {
        progressDialog?.dismiss()
        // A subscription is detected only from subscription data being present. The program id
        // picks an extra description, which is empty for any program other than the two named.
        val hasSubscription = orderDetails?.receipt?.subscriptionData != null
        val subscriptionProgramId = orderDetails?.receipt?.subscriptionData?.plan?.product?.planDetails?.programId
        val subscriptionDescription = when (subscriptionProgramId) {
            "Megapass" -> this.getString(R.string.subs_cancel_description_megapass)
            "ExtrasPlus" -> this.getString(R.string.subs_cancel_description_extrasplus)
            else -> ""
        }

        // Three cases are checked in order. A subscription with a zero refund shows only the
        // subscription text. A cash-credit refund type, matched ignoring case, shows the credit
        // message. Anything else shows the refund-accepted message. With a subscription, the
        // description is appended after a blank line. Zero is tested with compareTo, so 0.00
        // counts as zero, which BigDecimal.equals would not treat as equal. Example: a
        // subscription with amount 0.00 and type REFUND_ATOM_CASH takes the first case, not the
        // credit one.
        val msgDialog = when {
            hasSubscription && option.refundAmount.compareTo(BigDecimal.ZERO) == 0 -> {
                MessageDialog.Factory.create(this.getString(R.string.refund_check),
                                  subscriptionDescription, null, null)
            }
            option.refundType.equals("REFUND_ATOM_CASH", true) -> {
                val message = if (hasSubscription) {
                    this.getString(R.string.atom_credit_added, PriceFormatter.formatCurrency(option.refundAmount)) +
                            "\n\n$subscriptionDescription"
                } else {
                    this.getString(R.string.atom_credit_added, PriceFormatter.formatCurrency(option.refundAmount))
                }
                MessageDialog.Factory.create(this.getString(R.string.cha_ching), message,
                                  null, null)
            }
            else -> {
                val message = if (hasSubscription) {
                    this.getString(R.string.refund_accepted, PriceFormatter.formatCurrency(option.refundAmount)) +
                            "\n\n$subscriptionDescription"
                } else {
                    this.getString(R.string.refund_accepted, PriceFormatter.formatCurrency(option.refundAmount))
                }
                MessageDialog.Factory.create(this.getString(R.string.refund_check), message,
                                  null, null)
            }
        }

        // The success sheet and its page hit are sent only while the activity is not finishing and
        // the state is not saved yet.
        if (!isFinishing && supportFragmentManager != null && !supportFragmentManager.isStateSaved()) {
            msgDialog.show(supportFragmentManager, "cancel_success")

            AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(
                    AnalyticsEvents.PageViewHit()
                        .setCategory("CancelTicketSuccess")
                        .toMap()
                )
        }
    }

    /**
     * The success sheet's button actions do nothing here, and closing is left to
     * onDialogDismissed.
     */
    override fun onPrimaryAction() {
    }

    override fun onSecondaryAction() {
    }

    /**
     * Logs the close click, then finishes with RESULT_OK to report the cancel to the caller.
     */
    override fun onDialogDismissed() {
        AtomAnalytics.getTracker("PageHits_prod")
            .dispatch(
                AnalyticsEvents.EventHit()
                    .setCategory("CancelTicketSuccess")
                    .setClickLabel("Close")
                    .toMap()
            )

        setResult(RESULT_OK)
        finish()
    }

    companion object {
        private const val DIALOG_REQUEST_CODE = 1004

        @JvmStatic
        fun start(activity: Activity, orderDetails: OrderDetails, requestCode: Int) {
            activity.startActivityForResult(
                Intent(activity, CancelOrderActivity::class.java).apply {
                    putExtra("orderDetails", orderDetails)
                },
                requestCode
            )
        }

        /**
         * Performs the same launch from a fragment, so the result comes back to that fragment's
         * onActivityResult.
         */
        fun startFromFragment(fragment: Fragment, orderDetails: OrderDetails, requestCode: Int) {
            fragment.startActivityForResult(
                Intent(fragment.activity, CancelOrderActivity::class.java).apply {
                    putExtra("orderDetails", orderDetails)
                },
                requestCode
            )
        }
    }
}
