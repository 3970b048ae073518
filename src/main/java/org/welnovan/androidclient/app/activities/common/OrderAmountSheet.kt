/*
 * Shows an order's amount breakdown in a bottom sheet. newInstance packs the amount info and an
 * editable flag into the fragment arguments, and onCreate reads them back. onCreateView inflates
 * the binding, and onViewCreated fills in the description, one row per amount detail, the total
 * and the title. In the editable flow, when the fees copy treatment is active, the title and
 * description switch from service to convenience wording. A sheet with no amount info dismisses
 * itself, and every dismissal sends a Dismiss click hit.
 */
package org.welnovan.androidclient.app.activities.common

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.databinding.CheckoutFeesInfoBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.analytics.ABTesting
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.models.orders.OrderSummary
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter

class OrderAmountSheet : BottomSheetDialogFragment() {

    /**
     * Set only in onCreateView. Reading binding before that throws, because of the non-null
     * assertion.
     */
    private var _binding: CheckoutFeesInfoBinding? = null
    val binding: CheckoutFeesInfoBinding
        get() = _binding!!
    private var amountInfo: OrderSummary.AmountInfo? = null
    /**
     * Stays false when the arguments omit the flag. It chooses where the title comes from and
     * whether the description wording is swapped.
     */
    private var isEditable: Boolean = false


    /**
     * In the editable flow the A/B test picks one of two fixed labels. Otherwise the server title
     * is used, or empty text when the info or its title is null.
     */
    private val feeLabel: String
        get() {
            if (isEditable) {
                return if (ABTesting.isFeesCopyTreatment()) "Convenience Fee" else "Service Fee"
            }

            return amountInfo?.title ?: ""
        }


    private fun addDetailRow(detail: OrderSummary.AmountDetail, layoutId: Int, container: LinearLayout) {
        // Each row is looked up in itself (inflated into the container, the first row would be found every time).
        LayoutInflater.from(requireContext()).inflate(layoutId, container, false).also(container::addView).apply {
            findViewById<TextView>(AppResources.id.label).text = detail.label
            findViewById<TextView>(AppResources.id.value).text = PriceFormatter.formatCurrency(detail.amount.value)
            // Both texts in every row are set to the black color resource, whatever the row layout
            // defines.
            findViewById<TextView>(AppResources.id.label).setTextColor(this@OrderAmountSheet.resources.getColor(AppResources.color.black))
            findViewById<TextView>(AppResources.id.value).setTextColor(this@OrderAmountSheet.resources.getColor(AppResources.color.black))
        }
    }

    /**
     * Public, but it writes through binding, so it works only after onCreateView has run.
     */
    fun bindTotal(detail: OrderSummary.AmountDetail) {
        binding.totalLabel.text = detail.label
        binding.totalValue.text = PriceFormatter.formatCurrency(detail.amount.value)
    }

    override fun getTheme(): Int {
        return AppResources.style.Widget_AppTheme_BottomSheet
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments both fields keep their defaults, and onViewCreated then dismisses the
        // sheet.
        arguments?.let {
            isEditable = it.getBoolean(CUSTOMIZABLE_EXTRA, false)
            amountInfo = it.getParcelable<OrderSummary.AmountInfo>(AMOUNT_INFO_EXTRA)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CheckoutFeesInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs for every dismissal, including the automatic one when there is no amount info.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("Dismiss").toMap())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no amount info the whole block is skipped and the sheet dismisses itself.
        amountInfo?.let {
            var description: String? = it.description
            if (isEditable && ABTesting.isFeesCopyTreatment()) {
                // The replace is case-sensitive: "Includes a service charge" becomes "Includes a
                // convenience charge", but a capitalised "Service" stays as it is.
                description = description?.replace("service", "convenience")
            }
            binding.description.text = description

            // The container is made visible only once at least one row was added. With an empty
            // details list it keeps whatever visibility the layout gives it.
            var hasAdditionalCharges = false
            for (detail in it.details) {
                addDetailRow(detail, AppResources.layout.checkout_review_receipt_entry, binding.feesDetailsContainer)
                hasAdditionalCharges = true
            }

            if (hasAdditionalCharges) {
                binding.feesDetailsContainer.visibility = View.VISIBLE
            }

            val total = it.total
            bindTotal(total)

            // Set after the rows; for example "Service Fee" shows as "SERVICE FEE".
            binding.title.text = feeLabel.uppercase()
        } ?: dismiss()
    }

    companion object {
        private const val AMOUNT_INFO_EXTRA = "amount_info_extra"
        private const val CUSTOMIZABLE_EXTRA = "editable_flow_extra"

        /**
         * The values go into the fragment arguments, which survive fragment re-creation, so
         * onCreate can always restore them.
         */
        fun newInstance(context: Context, amountInfo: OrderSummary.AmountInfo, isEditable: Boolean): OrderAmountSheet {
            val sheet = OrderAmountSheet()
            val args = Bundle()
            args.putParcelable(AMOUNT_INFO_EXTRA, amountInfo)
            args.putBoolean(CUSTOMIZABLE_EXTRA, isEditable)
            sheet.arguments = args
            return sheet
        }

        @JvmStatic
        fun display(context: Context, amountInfo: OrderSummary.AmountInfo, isEditable: Boolean) {
            val bottomSheet = newInstance(context, amountInfo, isEditable)
            val activity = context as? FragmentActivity
            if (activity != null) {
                bottomSheet.show(activity.supportFragmentManager, bottomSheet.tag)
            } else {
                throw IllegalArgumentException("Context must be a FragmentActivity to show BottomSheet")
            }
        }
    }
}
