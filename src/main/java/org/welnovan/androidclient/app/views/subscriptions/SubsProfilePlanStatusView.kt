/*
 * Fills a profile card from a customer's latest subscription plan, but only when the plan's
 * program id is in MembershipTiers; otherwise the card keeps whatever it showed before.
 * setSubscription swaps in the program's layout, rebinds the shared binding field and clears it
 * through resetViews. It then fills the logo, passes, price, dates and links from plan.status, and
 * calls showConcessionsDiscount for Active and Canceled plans. Click handlers log an analytics hit
 * before opening another screen, and the cancel and billing links cast the view's context to
 * MyProfileActivity and Activity.
 */
package org.welnovan.androidclient.app.views.subscriptions

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.databinding.ProfileSubsStatusMegapassBinding
import app.membership.MembershipTiers
import java.math.BigDecimal
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.activities.profile.MyProfileActivity
import org.welnovan.androidclient.app.activities.subscriptions.SubsPlanBillingDetailsActivity
import org.welnovan.androidclient.app.activities.subscriptions.SubsPlanStatusActivity
import org.welnovan.androidclient.app.activities.subscriptions.SubsProgramDetailsActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.catalog.SubscriptionPlan
import org.welnovan.androidclient.app.models.customer.CustomerResponse
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter

/**
 * Profile card for the customer's latest subscription plan. The binding inflates the Megapass
 * status layout into this view when the view is constructed; setSubscription replaces it with the
 * plan's program layout.
 */
class SubsProfilePlanStatusView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This is a var because setSubscription rebinds it to the freshly inflated program layout;
     * every later binding access then reaches the new children.
     */
    private var binding = ProfileSubsStatusMegapassBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Clears the text and hides the optional rows so nothing from a previously shown plan remains
     * before the new plan's values are written.
     */
    fun resetViews() {
        binding.apply {
            planRemainingPasses.text = ""
            planPrice.text = ""
            planRenewalDate.text = ""
            planEndDate.text = ""
            planEndDate.isVisible = false
            renewMembership.isVisible = false
            planErrorMessage.text = ""
            planErrorMessage.isVisible = false
            concessionsDiscountLabel.text = ""
            concessionsDiscount.isVisible = false
        }
    }

    /**
     * Shows the concessions line only for a positive percentage; a null, zero or negative value
     * leaves the line as resetViews left it.
     */
    fun showConcessionsDiscount(plan: SubscriptionPlan) {
        val concessionDiscountPercentage = plan.product?.planDetails?.concessionDiscountPercentage
        if (concessionDiscountPercentage != null && concessionDiscountPercentage > BigDecimal.ZERO) {

            // Only ExtrasPlus gets its own wording, and every other program uses the Megapass
            // string.
            val stringRes = if (plan.product?.planDetails?.programId == "ExtrasPlus") {
                AppResources.string.subs_plan_status_concessions_discount_extrasplus
            } else {
                AppResources.string.subs_plan_status_concessions_discount_megapass
            }

            binding.apply {
                // toBigInteger drops any fraction, so a percentage of 12.5 is shown as "12".
                concessionsDiscountLabel.text = resources.getString(stringRes, concessionDiscountPercentage.toBigInteger().toString())
                concessionsDiscount.isVisible = true
            }
        }
    }

    fun setSubscription(customer: CustomerResponse?) {

        val plan = customer?.latestPlan

        // The elvis turns a missing program id into an empty string, so the membership check fails
        // and the card is left unchanged.
        if (plan != null && MembershipTiers.getMembershipTiers().contains(plan.product?.planDetails?.programId ?: "")) {
            // The program's layout replaces this view's content, and the binding is pointed at it.
            removeAllViews()
            // inflate with this as root attaches the layout, making it child 0 for the bind call
            // below; an id outside both named programs gets the empty layout.
            inflate(context, when (plan.product?.planDetails?.programId) {
                "Megapass" -> AppResources.layout.profile_subs_status_megapass
                "ExtrasPlus" -> AppResources.layout.profile_subs_status_extrasplus
                else -> AppResources.layout.empty_view
            }, this)
            // bind looks up the views by the ids this binding class declares, so the ExtrasPlus
            // layout has to provide the same ids.
            binding = ProfileSubsStatusMegapassBinding.bind(getChildAt(0))
        }

        if (plan != null && MembershipTiers.getMembershipTiers().contains(plan.product?.planDetails?.programId ?: "")) {

            resetViews()
            // This undoes any hiding from an earlier call, for example a Stopped plan followed by
            // an Active one.
            this.isVisible = true
            val programId = plan.product?.planDetails?.programId

            // Only Megapass plans get a logo set here; for other programs the logo comes from
            // their layout.
            if (programId == "Megapass") {
                // One specific product id selects the premium logo, and every other Megapass
                // product gets the standard one.
                val drawableId = when (plan.productId) {
                    "999999SKU0011" -> AppResources.drawable.subs_program_logo_premium_megapass
                    else -> AppResources.drawable.subs_program_logo_megapass
                }
                binding.planLogo.setImageDrawable(ContextCompat.getDrawable(context, drawableId))
            }

            // Clicking the plan status opens the plan status activity
            binding.planStatusContainer.setOnClickListener {
                val tracker = AtomAnalytics.getTracker("PageHits_prod")
                tracker.dispatch(EventHit().setClickLabel("SubsPlanDetails").setStringValue(plan.product?.planDetails?.programId).putStringValue("value2", plan.product?.productId).toMap())
                SubsPlanStatusActivity.start(this.context, plan)
            }

            // Open the billing details for the plan
            binding.billingDetailsLink.setOnClickListener {
                val tracker = AtomAnalytics.getTracker("PageHits_prod")
                tracker.dispatch(EventHit().setClickLabel("BillingDetails").setStringValue(plan.product?.planDetails?.programId).putStringValue("value2", plan.product?.productId).toMap())
                // The cast requires an Activity context, and 103 is the request code for that
                // activity's result.
                SubsPlanBillingDetailsActivity.start(context as Activity, plan, 103)
            }

            // Hide the cancel link unless the plan is active and has no expiry date
            if (plan.status != "Active" || plan.expiryDate != null) {
                // The link is shown only for a plan whose status is "Active" and whose expiryDate
                // is null.
                binding.cancelPlanLink.isVisible = false
            } else {
                binding.cancelPlanLink.isVisible = true
            }

            // Cancelling the plan is handled by MyProfileActivity
            binding.cancelPlanLink.setOnClickListener {
                (context as MyProfileActivity).confirmCancelPlan()
            }


            // Show the remaining passes, and the plan price unless the plan is prepaid
            val remainingPasses = plan.entitlements?.availableTickets ?: 0
            // The count both picks the plural form and fills the placeholder; missing entitlements
            // count as 0.
            binding.planRemainingPasses.text = resources.getQuantityString(AppResources.plurals.subs_plan_status_passes_remaining, remainingPasses, remainingPasses)

            // Plans with a prepaid end date show no price, so planPrice stays empty from
            // resetViews.
            if (plan.prepaidEndDate == null) {
                val priceStringId = when (plan.product?.planDetails?.programId) {
                    "ExtrasPlus" -> AppResources.string.subs_plan_status_price_extrasplus
                    else -> AppResources.string.subs_plan_status_price
                }
                binding.planPrice.text = resources.getString(priceStringId, PriceFormatter.formatCurrency(plan.product?.offer?.basePrice))
            }

            // Based on the status of the plan, determine what details to display for this plan
            plan.status?.apply {
                // Inside apply, `this` is the status string, so the bare isVisible assignments
                // below act on the whole card.
                when (this) {
                    "Active" -> {
                        // The renewal line appears only when both the billing cycle and its next
                        // billing date are present.
                        plan.billingCycle?.nextBillingDate?.also { renewalDate ->
                            binding.planRenewalDate.text = resources.getString(AppResources.string.subs_plan_status_renewal_date, DateHelper.formatShortDate(renewalDate))
                        }
                        // If this is an expiring gift card
                        plan.prepaidEndDate?.also {
                            // also returns the non-null date, so the run block runs only when
                            // prepaidEndDate is null; a gift end date therefore wins over
                            // expiryDate.
                            binding.planEndDate.text = resources.getString(AppResources.string.subs_plan_status_gift_ends_date, DateHelper.formatShortDate(it))
                            binding.planEndDate.isVisible = true
                        }?: run {
                            // Not a gift card; display ending date if present
                            plan.expiryDate?.also {
                                binding.planEndDate.text = resources.getString(AppResources.string.subs_plan_status_ends_date, DateHelper.formatShortDate(it))
                                binding.planEndDate.isVisible = true
                            }
                        }

                        // Show the concessions discount, if any
                        showConcessionsDiscount(plan)
                    }
                    "Canceled" -> {
                        if (plan.prepaidEndDate != null) {
                            // Here too the gift end date is checked before the billing cycle end
                            // date.
                            binding.planEndDate.text = resources.getString(AppResources.string.subs_plan_status_gift_ends_date, DateHelper.formatShortDate(plan.prepaidEndDate!!))
                            binding.planEndDate.isVisible = true
                        } else if (plan.billingCycle?.endDate != null) {
                            binding.planEndDate.text = resources.getString(AppResources.string.subs_plan_status_ends_date, DateHelper.formatShortDate(plan.billingCycle?.endDate!!))
                            binding.planEndDate.isVisible = true
                        } else {
                            // With neither date known, the whole card is hidden, even though
                            // outerLayout is made visible afterwards.
                            isVisible = false
                        }

                        // Show the concessions discount, if any
                        showConcessionsDiscount(plan)
                    }
                    "PastDue" -> {
                        // Past-due plans reuse the renewal and passes fields for warnings,
                        // overwriting the pass count, and show no concessions discount.
                        binding.planRenewalDate.text = resources.getString(AppResources.string.subs_plan_status_past_due)
                        binding.planRemainingPasses.text = resources.getString(AppResources.string.subs_plan_status_update_payment)
                        binding.planErrorMessage.isVisible = true
                        binding.planErrorMessage.text = plan.statusMessage
                    }
                    "GracePeriod" -> {
                        binding.planRenewalDate.text = resources.getString(AppResources.string.subs_plan_status_ended)
                        // With passes left, the card shows when they expire; with 0 passes it
                        // offers renewal instead.
                        if (remainingPasses > 0) {
                            plan.billingCycle?.also {
                                binding.planEndDate.text = resources.getString(AppResources.string.subs_plan_status_expires_date, DateHelper.formatShortDate(it.endDate))
                                binding.planEndDate.isVisible = true
                            }?: run { binding.planEndDate.isVisible = false }
                            binding.renewMembership.isVisible = false
                        } else {
                            // only offer renewal once no passes remain
                            binding.renewMembership.setOnClickListener {
                                val tracker = AtomAnalytics.getTracker("PageHits_prod")
                                tracker.dispatch(EventHit().setClickLabel("RenewMembership").setStringValue(plan.product?.planDetails?.programId).putStringValue("value2", plan.product?.productId).toMap())
                                SubsProgramDetailsActivity.start(context, plan.product?.planDetails?.programId)
                            }
                            binding.renewMembership.isVisible = true
                        }
                    }
                    "Stopped", "StoppedGracePeriod" -> {
                        // nothing should be shown for stopped and stopped grace period
                        isVisible = false
                    }
                }
            }

            // This shows the inner layout for every program plan; the card itself may still be
            // hidden by the Canceled or Stopped branches.
            binding.outerLayout.isVisible = true
        }
    }
}
