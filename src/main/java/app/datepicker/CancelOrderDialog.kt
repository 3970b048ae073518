/*
 * Shows an order's refund options in a bottom sheet that opens fully expanded, reading up to two
 * options from an "orderDetails" parcelable argument. onViewCreated labels the two option buttons,
 * pre-selects the first and routes clicks to companion handlers, which dim the other button,
 * rewrite the shared description, store the chosen index in selectedOption and send an analytics
 * hit. Confirm reads selectedOption and hands that index to the hosting activity when it
 * implements CancelOrderListener. selectedOption and listener are the state that links view setup,
 * the static handlers and the callbacks.
 */
package app.datepicker

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.math.BigDecimal
import org.welnovan.androidclient.app.R as AppResources
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.orders.OrderDetails
import org.welnovan.androidclient.app.models.orders.RefundOption
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter
import org.welnovan.androidclient.app.views.common.TwoLineButton

/**
 * Bottom sheet offering the refund options for cancelling an order.
 */
class CancelOrderDialog : BottomSheetDialogFragment() {

    /**
     * Static handlers take the dialog as an argument and reach its state only through that
     * parameter, so they never hold their own copy of the selection.
     */
    companion object {
        /**
         * The Clicked variants only forward to the Selected variants with the same arguments.
         */
        @JvmStatic
        fun onOptionOneClicked(
            option1: TwoLineButton, option2: TwoLineButton,
            description: TextView, dialog: CancelOrderDialog,
            option: RefundOption, hasSubscription: Boolean,
            subsProductName: String, subsCancelDesc: String,
            view: View
        ) = onOptionOneSelected(
            option1, option2, description, dialog, option,
            hasSubscription, subsProductName, subsCancelDesc, view
        )

        @JvmStatic
        fun onOptionTwoClicked(
            option1: TwoLineButton, option2: TwoLineButton,
            description: TextView, dialog: CancelOrderDialog,
            option: RefundOption, hasSubscription: Boolean,
            subsProductName: String, subsCancelDesc: String,
            view: View
        ) = onOptionTwoSelected(
            option1, option2, description, dialog, option,
            hasSubscription, subsProductName, subsCancelDesc, view
        )

        @JvmStatic
        fun onOptionOneSelected(
            option1: TwoLineButton, option2: TwoLineButton,
            description: TextView, dialog: CancelOrderDialog,
            option: RefundOption, hasSubscription: Boolean,
            subsProductName: String, subsCancelDesc: String,
            view: View
        ) {
            // Full opacity marks the chosen button and half opacity the other. onOptionTwoSelected
            // sets the same pair the other way round.
            option1.alpha = 1f
            option2.alpha = 0.5f

            description.text = dialog.buildRefundDescription(option, hasSubscription, subsProductName, subsCancelDesc)
            // Index 0 matches refundOptions[0], which onConfirmBtnClick looks up again.
            dialog.selectedOption = 0

            // Analytics Tracking
            AtomAnalytics.getTracker("PageHits_prod").dispatch(EventHit().setClickLabel(dialog.toAnalyticsName(option.refundType)).toMap())
        }

        @JvmStatic
        fun onOptionTwoSelected(
            option1: TwoLineButton, option2: TwoLineButton, description: TextView,
            parentDialog: CancelOrderDialog, option: RefundOption, hasSubscription: Boolean,
            subsProductName: String, subsCancelDesc: String,
            view: View
        ) {
            option1.alpha = 0.5f
            option2.alpha = 1f

            description.text = parentDialog.buildRefundDescription(option, hasSubscription, subsProductName, subsCancelDesc)
            // Index 1 matches refundOptions[1] in the order's list.
            parentDialog.selectedOption = 1

            // Analytics Tracking
            AtomAnalytics.getTracker("PageHits_prod").dispatch(EventHit().setClickLabel(parentDialog.toAnalyticsName(option.refundType)).toMap())
        }

        @JvmStatic
        fun onCloseBtnClick(cancelDialog: CancelOrderDialog, view: View) {
            // dismiss() leads to onDismiss, which sends the "Close" hit and notifies the listener.
            cancelDialog.dismiss()
        }

        @JvmStatic
        fun onConfirmBtnClick(cancelDialog: CancelOrderDialog, orderDetails: OrderDetails?, view: View?) {
            // Analytics Tracking
            val refundTypeKey = orderDetails?.refundOptions?.getOrNull(cancelDialog.selectedOption)?.refundType ?: "Unknown"
            // If orderDetails is null or has no option at selectedOption, the key falls back to
            // "Unknown", which toAnalyticsName reports as "Refund".
            AtomAnalytics.getTracker("PageHits_prod").dispatch(EventHit().setClickLabel("Confirm").setStringValue(cancelDialog.toAnalyticsName(refundTypeKey)).toMap())
            // With no listener the choice goes nowhere, and the sheet stays open because this
            // handler does not dismiss it.
            cancelDialog.listener?.onRefundOptionSelected(cancelDialog.selectedOption)
        }

        @JvmStatic
        fun onBottomSheetDialogShown(dialogInterface: DialogInterface) {
            // expand all the way up right away
            val dialog = dialogInterface as BottomSheetDialog
            // The !! throws if the dialog has no design_bottom_sheet container, the view
            // BottomSheetDialog uses to host the content.
            val bottomSheet = dialog.findViewById<FrameLayout>(MaterialR.id.design_bottom_sheet)!!
            // Expanding on show keeps the sheet from stopping at its partly open height.
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    /**
     * Implemented by the hosting activity. onViewCreated looks for it on the activity only.
     */
    interface CancelOrderListener {
        fun onRefundOptionSelected(selectedOptionIndex: Int)
        fun onDismissed()
    }

    /**
     * Defaults to 0 so that Confirm without any click matches the first option, which
     * onViewCreated highlights.
     */
    var selectedOption = 0
    var listener: CancelOrderListener? = null

    fun buildRefundDescription(option: RefundOption, hasSubscription: Boolean, subsProductName: String, subsCancelDesc: String): String {
        var description = subsCancelDesc
        // compareTo ignores scale, so 0.00 counts as zero here, which equals would not do. The
        // subscription text stands alone only for a zero refund on an order that has a
        // subscription.
        if( option.refundAmount.compareTo(BigDecimal.ZERO) != 0 || !hasSubscription ) {
            description = when (option.refundType) {
                "REFUND_ATOM_CASH" -> getString(AppResources.string.refund_atom_cash_description)
                "ORIGINAL_MINUS_FEES" -> getString(AppResources.string.refund_original_payment_description)
                "ORIGINAL_FULL_REFUND" -> getString(AppResources.string.refund_legacy_purchase_description)
                else -> ""
            }
            // Example: refund 5.00 of REFUND_ATOM_CASH with a subscription gives the cash text, a
            // blank line, then the subscription text. An unknown refundType gives an empty first
            // part, so the text starts with the two newlines.
            if( hasSubscription ) {
                description = "$description\n\n$subsCancelDesc"
            }
        }
        return description
    }

    /**
     * Every key other than REFUND_ATOM_CASH, "Unknown" included, is reported as "Refund".
     */
    fun toAnalyticsName(refundTypeKey: String): String {
        return when (refundTypeKey) {
            "REFUND_ATOM_CASH" -> "AtomCash"
            else -> "Refund"
        }
    }

    /**
     * Titles follow the same two-way split as toAnalyticsName.
     */
    fun getOptionTitle(refundTypeKey: String): String {
        return when (refundTypeKey) {
            "REFUND_ATOM_CASH" -> getString(AppResources.string.receipt_atom_cash)
            else -> getString(AppResources.string.refund)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A custom bottom sheet style is applied when the dialog is built.
        val dialog = BottomSheetDialog(requireContext(), AppResources.style.Widget_AppTheme_BottomSheet)
        // The expansion runs once the dialog is actually shown, when its sheet view exists.
        dialog.setOnShowListener { dialogInterface -> onBottomSheetDialogShown(dialogInterface) }
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot stays false because the fragment attaches the returned view itself.
        return inflater.inflate(AppResources.layout.cancel_order_fragment, container, false)
    }

    /**
     * This also runs when the close button calls dismiss() and after a cancel (back or a tap
     * outside), so each close sends "Close" and calls onDismissed once.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // The base dismissal runs before the analytics hit and the callback.
        super.onDismiss(dialog)

        // Analytics Tracking
        AtomAnalytics.getTracker("PageHits_prod").dispatch(EventHit().setClickLabel("Close").toMap())

        // Called without an argument, so the listener cannot tell a confirm from a plain close.
        listener?.onDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A parent fragment that implements the interface is not picked up, only the activity.
        listener = if (activity is CancelOrderListener) activity as CancelOrderListener else null

        // Missing arguments make every option null, which leaves both buttons unlabelled and
        // without click handlers.
        val orderDetails: OrderDetails? = arguments?.getParcelable("orderDetails")

        val refundOptionOne: RefundOption? = orderDetails?.refundOptions?.getOrNull(0)
        val refundOptionTwo: RefundOption? = orderDetails?.refundOptions?.getOrNull(1)

        val subsCancelDescription: String
        val subsProductName = orderDetails?.receipt?.subscriptionData?.plan?.product?.productName ?: ""
        // hasSubscription depends only on subscriptionData being present. A program id other than
        // the two listed gives an empty subscription text, though one is still treated as present.
        val hasSubscription = (orderDetails?.receipt?.subscriptionData != null)
        val subsProgramId = orderDetails?.receipt?.subscriptionData?.plan?.product?.planDetails?.programId
        // Only "Megapass" and "ExtrasPlus" have their own cancel text.
        subsCancelDescription = when (subsProgramId) {
                    "Megapass" -> getString(AppResources.string.subs_cancel_description_megapass)
                    "ExtrasPlus" -> getString(AppResources.string.subs_cancel_description_extrasplus)
                    else -> ""
                }

        val option1 = view.findViewById<TwoLineButton>(AppResources.id.option1)
        val option2 = view.findViewById<TwoLineButton>(AppResources.id.option2)
        val description = view.findViewById<TextView>(AppResources.id.description)

        // The first option is pre-selected: full opacity and its description shown at once,
        // matching selectedOption's default of 0.
        if (refundOptionOne != null) {
            option1.setLabels(getOptionTitle(refundOptionOne.refundType), PriceFormatter.formatCurrency(refundOptionOne.refundAmount))
            option1.setOnClickListener { v -> onOptionOneClicked(option1, option2, description, this, refundOptionOne, hasSubscription, subsProductName, subsCancelDescription, v) }
            option1.alpha = 1f
            description.text = buildRefundDescription(refundOptionOne, hasSubscription, subsProductName, subsCancelDescription)
        }

        if (refundOptionTwo != null) {
            option2.setLabels(getOptionTitle(refundOptionTwo.refundType), PriceFormatter.formatCurrency(refundOptionTwo.refundAmount))
            option2.setOnClickListener { v -> onOptionTwoClicked(option1, option2, description, this, refundOptionTwo, hasSubscription, subsProductName, subsCancelDescription, v) }
            // The second button is made visible here only when a second refund option exists.
            option2.visibility = View.VISIBLE
            // Starts dimmed because the first option is the default selection.
            option2.alpha = 0.5f
        }

        // The close icon goes through the same dismissal path as back or a tap outside.
        view.findViewById<ImageView>(AppResources.id.closeBtn).setOnClickListener {
            onCloseBtnClick(this, it)
        }

        // The orderDetails captured here are the ones onConfirmBtnClick uses to name the chosen
        // refund type.
        view.findViewById<Button>(AppResources.id.positiveBtn).setOnClickListener { v: View ->
            onConfirmBtnClick(this, orderDetails, v)
        }
    }
}
