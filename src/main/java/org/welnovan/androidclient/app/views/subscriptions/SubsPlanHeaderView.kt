/*
 * Fills a plan header from a Product. bindPlan sets the background and logo by programId. For
 * Megapass it then fills the price, renewal and gift lines; for ExtrasPlus it builds a list of
 * extra line items with a renewal footer. The description is set last for any product. The binding
 * is inflated once at construction, and only the two named programs get artwork; other or null ids
 * get no drawable because drawableOrNull maps resource 0 to null.
 */
package org.welnovan.androidclient.app.views.subscriptions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.databinding.SubsPlanHeaderBinding
import java.util.Date
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.catalog.Product
import org.welnovan.androidclient.app.models.orders.OrderSummary
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter

class SubsPlanHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = SubsPlanHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * showDetails gates the Megapass price and term and the whole ExtrasPlus line-item group; for
     * Megapass, giftEndDate takes precedence over renewalDate.
     */
    fun bindPlan(
        product: Product?,
        showDetails: Boolean = false,
        renewalDate: Date? = null,
        giftEndDate: Date? = null,
        extraItems: List<OrderSummary.AmountEntry>? = null,
    ) {
        binding.rootLayout.background = drawableOrNull(
            when(product?.planDetails?.programId) {
                "Megapass" -> R.drawable.subs_plan_background_megapass
                "ExtrasPlus" -> R.drawable.subs_plans_enrollment_background_extrasplus
                else -> 0
            }
        )
        binding.programLogo.setImageDrawable(drawableOrNull(when (product?.planDetails?.programId) {
            "Megapass" -> if (product.productId == "999999SKU0011") R.drawable.subs_program_logo_premium_megapass else R.drawable.subs_program_logo_megapass
            "ExtrasPlus" -> R.drawable.subs_program_logo_extrasplus
            else -> 0
        }))

        when(product?.planDetails?.programId) {
            "Megapass" -> {
                // A gifted plan shows the gift label and gift end date in place of a price, term
                // and renewal date.
                if (giftEndDate != null) {
                    binding.planPriceGift.text = resources.getString(R.string.subs_enrollment_gifted_megapass)
                    binding.planPriceGift.visibility  = VISIBLE
                    binding.planPrice.text = ""
                    binding.planTerm.visibility = GONE
                    binding.planRenewalDate.text = resources.getString(R.string.subs_enrollment_gift_end_date, DateHelper.formatShortDate(giftEndDate))
                } else {
                    binding.planPriceGift.visibility = GONE
                    if (showDetails) {
                        binding.planPrice.text = PriceFormatter.formatCurrency(product.offer?.basePrice)
                        binding.planTerm.visibility = VISIBLE
                    }
                    if (renewalDate != null) {
                        binding.planRenewalDate.text = resources.getString(R.string.subs_enrollment_renewal_date, DateHelper.formatShortDate(renewalDate))
                    } else {
                        // An absent renewal date clears any renewal text set by an earlier call.
                        binding.planRenewalDate.text = ""
                    }
                }
            }
            "ExtrasPlus" -> {
                if (showDetails) {
                    // Clearing first keeps a rebind from appending a second set of rows.
                    binding.lineItems.removeAllViews()
                    extraItems?.forEach { extraItem ->
                        inflate(context, R.layout.subs_enrollment_line_item, binding.lineItems)
                        // inflate with a parent attaches the row and returns the parent, not the
                        // row, so the new row is fetched as the last child; with two extra items,
                        // the second pass reads child index 1.
                        val lineItem = binding.lineItems.getChildAt(binding.lineItems.childCount - 1)
                        val lineItemLabel = lineItem.findViewById<TextView>(R.id.label)
                        lineItemLabel.text = resources.getString(R.string.subs_enrollment_line_item_label, extraItem.label)
                        val lineItemAmount = lineItem.findViewById<TextView>(R.id.amount)
                        lineItemAmount.text = PriceFormatter.formatCurrency(extraItem.amount.value)
                    }
                    if (renewalDate != null) {
                        // The footer label reuses the line-item label format around the
                        // renewal-date item text, with the formatted date as its description.
                        binding.footerLineItemLabel.text = resources.getString(R.string.subs_enrollment_line_item_label, resources.getString(R.string.subs_enrollment_renewal_date_item))
                        binding.footerLineItemDescription.text = DateHelper.formatShortDate(renewalDate)
                    }
                    binding.lineItemsGroup.visibility = VISIBLE
                }
            }
        }
        // Set for every program, including unknown ones; a null description leaves the text empty.
        binding.planDescription.text = product?.metadata?.description
    }
}

/** The drawable of resId for this view's context, or null for id 0 (no drawable for the program). */
internal fun View.drawableOrNull(resId: Int) =
    if (resId == 0) null else ContextCompat.getDrawable(context, resId)
