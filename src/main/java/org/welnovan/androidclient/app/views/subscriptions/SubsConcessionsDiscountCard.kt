/*
 * Fills a concessions discount card for a subscription plan whose programId is in the membership
 * tier list. setSubscription inflates the program-specific layout into this view, then writes the
 * discount text into that layout's views. For Megapass it also writes the product name and a QR
 * drawable. Later calls reuse the inflated content when a view with id subsDiscountCardContent is
 * already present among this view's descendants.
 */
package org.welnovan.androidclient.app.views.subscriptions

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.membership.MembershipTiers
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.catalog.SubscriptionPlan

class SubsConcessionsDiscountCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    fun setSubscription(activePlan: SubscriptionPlan) {
        // Programs not among the membership tiers leave the card untouched.
        if (MembershipTiers.getMembershipTiers().contains(activePlan.product?.planDetails?.programId ?: "")) {
            // Inflate the program's card layout only once
            var cardLayout = findViewById<View>(R.id.subsDiscountCardContent)
            // findViewById searches this view's descendants, so once a layout holding that id has
            // been added, inflating is skipped.
            if (cardLayout == null) {
                // View.inflate with this as root attaches the chosen layout here; a programId
                // outside the two named programs gets the empty layout.
                View.inflate(
                    context, when (activePlan.product?.planDetails?.programId) {
                        "Megapass" -> R.layout.subs_concessions_discount_card_megapass
                        "ExtrasPlus" -> R.layout.subs_concessions_discount_card_extrasplus
                        else -> R.layout.empty_view
                    }, this
                )
            }

            // Views are looked up by id in whatever was inflated; a program other than these two
            // sets nothing further.
            when (activePlan.product?.planDetails?.programId) {
                "Megapass" -> {
                    val planQRCode = findViewById<ImageView>(R.id.planQRCode)
                    val planDate = findViewById<TextView>(R.id.planName)
                    // The planName view receives the product name.
                    planDate.text = activePlan.product?.productName
                    val concessionsDiscountLabel = findViewById<TextView>(R.id.concessionsDiscountLabel)
                    // The discount percentage is converted to a whole number before formatting, so
                    // no decimals appear in the label.
                    concessionsDiscountLabel.text = resources.getString(
                        R.string.subs_plan_status_concessions_discount_multiline_megapass,
                        activePlan.product?.planDetails?.concessionDiscountPercentage?.toBigInteger().toString()
                    )

                    // Product id 999999SKU0011 selects the premium QR drawable; every other
                    // Megapass product gets the standard one.
                    if (activePlan.product?.productId == "999999SKU0011") {
                        planQRCode.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.megapass_qr_premium))
                    } else {
                        planQRCode.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.megapass_qr_standard))
                    }
                }
                "ExtrasPlus" -> {
                    val concessionsDiscountLabel = findViewById<TextView>(R.id.concessionsDiscountLabel)
                    concessionsDiscountLabel.text = resources.getString(
                        R.string.subs_plan_status_concessions_discount_multiline_extrasplus,
                        activePlan.product?.planDetails?.concessionDiscountPercentage?.toBigInteger().toString()
                    )
                }
            }
        }
    }
}
