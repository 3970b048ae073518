/*
 * Shows a breakdown of a fee amount passed in by the caller: a description, optional detail rows
 * and a total row. onCreate reads the "amount_info_extra" parcelable and the "editable_flow_extra"
 * flag. In the editable flow, an A/B test switches the title and changes the word "service" to
 * "convenience". Without an amount info the activity finishes right away.
 */
package org.welnovan.androidclient.app.activities.checkout

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.databinding.CheckoutFeesInfoBinding
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.BaseActivity.PageInfo
import org.welnovan.androidclient.app.analytics.ABTesting
import org.welnovan.androidclient.app.models.orders.OrderSummary
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter

class FeesInfoCheckoutActivity : BaseActivity() {

    private lateinit var feesInfoBinding: CheckoutFeesInfoBinding

    private var amountInfo: OrderSummary.AmountInfo? = null

    private var editableFlow: Boolean = false

    override fun getPageInfo(): PageInfo {
        return PageInfo("AmountInfo")
    }

    /**
     * In the editable flow the title comes from the A/B flag. Otherwise it comes from amountInfo's
     * title, or an empty string when that is null.
     */
    override fun getScreenTitle(): String {
        if (editableFlow) {
            return if (ABTesting.isFeesCopyTreatment()) "Convenience Fee" else "Service Fee"
        }

        return amountInfo?.title ?: ""
    }

    override fun onNetworkDialogDismissed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(org.welnovan.androidclient.app.R.anim.animate_up, 0)

        feesInfoBinding = CheckoutFeesInfoBinding.inflate(layoutInflater)
        setContentView(feesInfoBinding.root)

        // Read before the description is built below, because the copy change depends on it.
        editableFlow = intent.getBooleanExtra("editable_flow_extra", false)

        amountInfo = intent.getParcelableExtra("amount_info_extra")

        amountInfo?.let {
            var description = it.description

            if (editableFlow && ABTesting.isFeesCopyTreatment()) {
                // replace is case sensitive, so only lowercase "service" changes: "a service fee"
                // becomes "a convenience fee", but "Service fee" stays as it is.
                description = description?.replace("service", "convenience")
            }

            feesInfoBinding.description.text = description

            // Becomes true as soon as any detail row is added. With an empty details list the
            // container keeps the visibility set in its layout.
            var isDetailsVisible = false

            val feesDetails = it.details

            feesDetails.forEach { amountDetail ->
                addFeeRow(amountDetail, AppResources.layout.checkout_review_receipt_entry, feesInfoBinding.feesDetailsContainer)
                isDetailsVisible = true
            }

            if (isDetailsVisible) {
                feesInfoBinding.feesDetailsContainer.visibility = View.VISIBLE
            }

            // The total row always goes in the separate fees container, even when there are no
            // detail rows.
            addFeeRow(it.total, AppResources.layout.checkout_review_receipt_total, feesInfoBinding.feesContainer)

        } ?: finish()

    }

    fun addFeeRow(amountDetail: OrderSummary.AmountDetail, @LayoutRes feeDetailsListItem: Int, linearLayout: LinearLayout) {
        // Inflated with attachToRoot false so the container's layout params apply, then added
        // explicitly. The row layout must contain TextViews with the ids label and value.
        val feeDetailsItem = layoutInflater.inflate(feeDetailsListItem, linearLayout, false)
        linearLayout.addView(feeDetailsItem)

        feeDetailsItem.findViewById<TextView>(AppResources.id.label).text = amountDetail.label

        feeDetailsItem.findViewById<TextView>(AppResources.id.value).text = PriceFormatter.formatCurrency(
            amountDetail.amount.value)
    }

    companion object

}
