/*
 * Shows a bottom sheet where the user picks one of up to two refund options for cancelling an
 * order, then confirms or closes it. onViewCreated reads OrderDetails from the "orderDetails"
 * argument and fills the option buttons and description text using getRefundTitle and
 * buildDescription. It also keeps the highlighted index in selectedOption. Option clicks, confirm
 * and close each dispatch a PageViewHit action, and confirm and close are also passed to the host
 * activity through CancelOrderListener. onCancel and onDismiss share closeReportedOnCancel so that
 * a cancelled sheet reports its close once.
 */
package org.welnovan.androidclient.app.fragments

import org.welnovan.androidclient.app.analytics.AnalyticsEvents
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
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.math.BigDecimal
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.orders.OrderDetails
import org.welnovan.androidclient.app.models.orders.RefundOption
import org.welnovan.androidclient.app.utils.MoneyFormatter
import org.welnovan.androidclient.app.views.common.TwoLineButton

class CancelOrderFragment : BottomSheetDialogFragment() {
	/**
	 * Index into refundOptions of the highlighted option. It starts at 0 to match option1 being
	 * shown opaque, and is handed unchanged to onConfirmCancellation.
	 */
	private var selectedOption = 0
	/**
	 * Assigned in onViewCreated only when the host activity implements CancelOrderListener; while
	 * null, every listener call is skipped.
	 */
	private var listener: CancelOrderListener? = null
	/**
	 * Set by onCancel so that the onDismiss that follows a cancel sends no second Close event or
	 * callback.
	 */
	private var closeReportedOnCancel = false

	// A zero-amount refund on a subscription shows only the cancellation text.
	private fun buildDescription(refund: RefundOption, isSub: Boolean, productName: String, cancelDescription: String): String {
		return buildString {
			// compareTo treats 0.00 as equal to zero, where equals would not because of the
			// differing scale. A non-subscription order with a zero amount still takes this
			// branch. Refund types not listed in the when below append nothing.
			if (refund.amount.compareTo(BigDecimal.ZERO) != 0 || !isSub) {
				val refundDescription = when (refund.refundType) {
					"REFUND_ATOM_CASH" -> getString(R.string.refund_atom_cash_description)
					"ORIGINAL_MINUS_FEES" -> getString(R.string.refund_original_payment_description)
					"ORIGINAL_FULL_REFUND" -> getString(R.string.refund_legacy_purchase_description)
					else -> ""
				}
				append(refundDescription)
				if (isSub) {
					append("\n\n$cancelDescription")
				}
			} else {
				if (isSub) {
					append(cancelDescription)
				}
			}
		}
	}

	/**
	 * Every type other than "REFUND_ATOM_CASH" maps to "Refund", including the "Unknown" fallback
	 * used on confirm.
	 */
	private fun toAnalyticsLabel(refundType: String): String {
		return when (refundType) {
			"REFUND_ATOM_CASH" -> "AtomCash"
			else -> "Refund"
		}
	}

	private fun getRefundTitle(refundType: String): String {
		return when (refundType) {
			"REFUND_ATOM_CASH" -> getString(R.string.receipt_atom_cash)
			else -> getString(R.string.refund)
		}
	}

	/**
	 * A cancel (back press or touch outside) reaches onCancel before onDismiss, so the Close event
	 * and callback are sent here and the flag tells onDismiss to skip them.
	 */
	override fun onCancel(dialog: DialogInterface) {
		super.onCancel(dialog)
		val t = AtomAnalytics.getTracker("PageHits_prod")
		val onDismissCancellationBuilder = AnalyticsEvents.PageViewHit()
		val action = "Close"
		onDismissCancellationBuilder.setAction(action)
		val onDismissCancellationEvent = onDismissCancellationBuilder.toMap()
		t.dispatch(onDismissCancellationEvent)
		listener?.onDismissCancellation()
		closeReportedOnCancel = true
	}

	/**
	 * Runs on every dismissal, including right after onCancel and after closeBtn calls dismiss().
	 * Clearing the flag here resets it for any later showing.
	 */
	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		if (closeReportedOnCancel) {
			closeReportedOnCancel = false
			return
		}
		val dismissTracker = AtomAnalytics.getTracker("PageHits_prod")
		val onDismissCancellationBuilder = AnalyticsEvents.PageViewHit()
		val action = "Close"
		onDismissCancellationBuilder.setAction(action)
		val onDismissCancellationEvent = onDismissCancellationBuilder.toMap()
		dismissTracker.dispatch(onDismissCancellationEvent)
		listener?.onDismissCancellation()
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = BottomSheetDialog(requireContext(), R.style.TransparentBottomSheet_NoScrim)
		// Once shown, the sheet is forced to the expanded state so the whole content appears
		// without dragging; the design_bottom_sheet frame is assumed present.
		dialog.setOnShowListener {
			val d = it as BottomSheetDialog
			val bottomSheet = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)

			val bottomSheetBehaviour = BottomSheetBehavior.from(bottomSheet!!)
			bottomSheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
		}
		return dialog
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.cancel_order_fragment, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		listener = getLifecycleActivity() as? CancelOrderListener
		val orderDetails: OrderDetails? = arguments?.getParcelable("orderDetails")
		// isSub is true whenever subscriptionData exists. For any planName other than the two
		// listed, cancelDescription is empty, so a zero-amount subscription refund then shows
		// blank text.
		val isSub = orderDetails?.orderSummary?.subscriptionData?.let { true } ?: false
		val productName = orderDetails?.orderSummary?.subscriptionData?.subscriptionPlan?.product?.name ?: ""
		val planName = orderDetails?.orderSummary?.subscriptionData?.subscriptionPlan?.product?.subscriptionPlanDetails?.planName
		val cancelDescription = when (planName) {
			"ExtrasPlus" -> getString(R.string.subs_cancel_description_extrasplus)
			"Megapass" -> getString(R.string.subs_cancel_description_megapass)
			else -> ""
		}

		// Filled only when refundOptions has at least one entry. The option starts opaque with its
		// description shown, matching the initial selectedOption of 0.
		orderDetails?.refundOptions?.getOrNull(0)?.let { option ->
			requireView().findViewById<TwoLineButton>(R.id.option1).setTitleAndValue(getRefundTitle(option.refundType), MoneyFormatter.format(option.amount))
			// Highlighting works by alpha alone: the chosen button is set to 1 and the other to
			// 0.5. The description is rebuilt for this option, and its index is stored for the
			// confirm button.
			requireView().findViewById<TwoLineButton>(R.id.option1).setOnClickListener {
				requireView().findViewById<TwoLineButton>(R.id.option1).alpha = 1F
				requireView().findViewById<TwoLineButton>(R.id.option2).alpha = 0.5F
				requireView().findViewById<TextView>(R.id.description).text = buildDescription(option, isSub, productName, cancelDescription)
				selectedOption = 0
				val t = AtomAnalytics.getTracker("PageHits_prod")
				val OnCancelClickBuilder = AnalyticsEvents.PageViewHit()
				val action = toAnalyticsLabel(option.refundType)
				OnCancelClickBuilder.setAction(action)
				val onCancelClickEvent = OnCancelClickBuilder.toMap()
				t.dispatch(onCancelClickEvent)
			}
			requireView().findViewById<TwoLineButton>(R.id.option1).alpha = 1F
			requireView().findViewById<TextView>(R.id.description).text = buildDescription(option, isSub, productName, cancelDescription)
		}

		// option2 is made visible only when a second refund entry exists, and it starts dimmed at
		// 0.5 because option1 is the default.
		orderDetails?.refundOptions?.getOrNull(1)?.let { option ->
			requireView().findViewById<TwoLineButton>(R.id.option2).setTitleAndValue(getRefundTitle(option.refundType), MoneyFormatter.format(option.amount))
			requireView().findViewById<TwoLineButton>(R.id.option2).setOnClickListener {
				requireView().findViewById<TwoLineButton>(R.id.option1).alpha = 0.5F
				requireView().findViewById<TwoLineButton>(R.id.option2).alpha = 1F
				requireView().findViewById<TextView>(R.id.description).text = buildDescription(option, isSub, productName, cancelDescription)
				selectedOption = 1
				val t = AtomAnalytics.getTracker("PageHits_prod")
				val OnCancelClickBuilder = AnalyticsEvents.PageViewHit()
				val action = toAnalyticsLabel(option.refundType)
				OnCancelClickBuilder.setAction(action)
				val onCancelClickEvent = OnCancelClickBuilder.toMap()
				t.dispatch(onCancelClickEvent)
			}
			requireView().findViewById<TwoLineButton>(R.id.option2).visibility = View.VISIBLE
			requireView().findViewById<TwoLineButton>(R.id.option2).alpha = 0.5F
		}

		requireView().findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
			// dismiss() is not a cancel, so only onDismiss reports this close.
			dismiss()
		}

		requireView().findViewById<Button>(R.id.positiveBtn).setOnClickListener {
			val t = AtomAnalytics.getTracker("PageHits_prod")
			val OnConfirmClickBuilder = AnalyticsEvents.PageViewHit()
			val action = "Confirm"
			OnConfirmClickBuilder.setAction(action)
			// The label is looked up from selectedOption at click time; with no option at that
			// index, "Unknown" becomes "Refund".
			OnConfirmClickBuilder.setLabel(toAnalyticsLabel(orderDetails?.refundOptions?.getOrNull(selectedOption)?.refundType ?: "Unknown"))
			val onCancelConfirmEvent = OnConfirmClickBuilder.toMap()
			t.dispatch(onCancelConfirmEvent)
			listener?.onConfirmCancellation(selectedOption)
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	/**
	 * Implemented by the host activity; position is the index into refundOptions of the option
	 * chosen on confirm.
	 */
	interface CancelOrderListener {
		fun onConfirmCancellation(position: Int)

		fun onDismissCancellation()
	}
}
