/*
 * Renders a subscription status strip for checkout from a SubscriptionInfo. bindSubscription picks
 * the program's background, logo and accessibility label from the active plan's programId. It then
 * sets the title and message text by eligibility, ticket count and plan status. Only "Megapass"
 * and "ExtrasPlus" get artwork; other ids resolve to resource 0, which drawableOrNull turns into
 * no drawable. Tapping the strip logs an analytics hit and then opens the plan status screen for
 * the bound plan.
 */
package org.welnovan.androidclient.app.views.subscriptions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.CheckoutSubscriptionStripeBinding
import java.util.Date
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.subscriptions.SubsPlanStatusActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.catalog.SubscriptionEligibility
import org.welnovan.androidclient.app.models.catalog.SubscriptionInfo
import org.welnovan.androidclient.app.models.catalog.SubscriptionPlan
import org.welnovan.androidclient.app.viewhelpers.DateHelper

/**
 * Shows Subscription Program header and status.
 */
class SubsCheckoutStripeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this view as parent and attachToParent true adds the layout's children
     * straight into this ConstraintLayout, once per instance; every bind call then writes into
     * those same child views.
     */
    private var binding = CheckoutSubscriptionStripeBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * isUsed and usedCount only matter when the plan is eligible with a positive ticket count,
     * where they swap the available-passes title for a used-passes title.
     */
    fun bindSubscription(
        subscriptionInfo: SubscriptionInfo,
        isUsed: Boolean = false,
        usedCount: Int = 0,
    ) {
        // May be null; every lookup below goes through safe calls, so a missing plan gives no
        // background, no logo and a null content description.
        val subscriptionPlan = subscriptionInfo.activePlan
        binding.rootLayout.background = drawableOrNull(
            when(subscriptionPlan?.product?.planDetails?.programId) {
                "Megapass" -> R.drawable.subs_plan_background_megapass
                "ExtrasPlus" -> R.drawable.subs_plan_background_extrasplus
                else -> 0
            }
        )

        binding.subsProgramLogo.setImageDrawable(drawableOrNull(when (subscriptionPlan?.product?.planDetails?.programId) {
            "Megapass" -> R.drawable.subs_plan_logo_megapass
            "ExtrasPlus" -> R.drawable.subs_plan_logo_extrasplus
            else -> 0
        }))
        binding.subsProgramLogo.contentDescription = when (subscriptionPlan?.product?.planDetails?.programId) {
            "Megapass" -> resources.getString(R.string.ada_megapass)
            "ExtrasPlus" -> resources.getString(R.string.ada_extrasplus)
            else -> null
        }
        // Set on each call because the not-allowed branch below hides the whole strip; a later
        // bind for an allowed customer has to show it again.
        visibility = VISIBLE

        // The defaults let the branch checks and the click handler run when no active plan or
        // eligibility is present; a click then opens the status screen with an empty
        // SubscriptionPlan.
        val plan = subscriptionPlan ?: SubscriptionPlan()
        val eligibility = subscriptionInfo.eligibility ?: SubscriptionEligibility()
        // Zero when the plan has no entitlements; only the GracePeriod cases read it, to decide
        // whether an expiry date line is shown.
        val ticketsAvailable = plan.entitlements?.availableTickets ?: 0

        // Branches are tried in order: eligible with tickets, eligible with exactly zero, not
        // allowed (whole strip hidden), and otherwise ineligible with a reason. An eligible plan
        // with a negative count matches neither of the first two and falls through to the allowed
        // check.
        if (eligibility.isEligible && plan.entitlementsAvailableTickets > 0) {
            // Has an active subscription plan w/ passes available
            if (isUsed) {
                // usedCount is both the plural quantity and the format argument, so 1 selects the
                // singular form and 3 selects the plural form showing 3.
                binding.subscriptionTitle.text = resources.getQuantityString(R.plurals.subscription_stripe_used_passes, usedCount, usedCount)
            } else {
                binding.subscriptionTitle.text = resources.getQuantityString(
                    R.plurals.subscription_stripe_passes_available,
                    plan.entitlementsAvailableTickets,
                    plan.entitlementsAvailableTickets
                )
            }
            // Status is matched as an exact string; any other value leaves the message and end
            // date views as they are.
            when (plan.status) {
                "Active" -> {
                    val nextBillingDate = plan.billingCycle?.nextBillingDate
                    if (nextBillingDate != null) {
                        binding.subscriptionMessage.text = context.getString(R.string.subscription_stripe_renewal_date, DateHelper.formatShortDate(nextBillingDate))
                    } else {
                        // With no next billing date, the message line is removed from the layout
                        // rather than left empty.
                        binding.subscriptionMessage.visibility = GONE
                    }
                    plan.expiryDate?.let {
                        binding.subscriptionEndDate.text = resources.getString(
                            R.string.subs_plan_status_ends_date,
                            DateHelper.formatShortDate(it)
                        )
                        binding.subscriptionEndDate.visibility = VISIBLE
                    }
                }
                "GracePeriod" -> {
                    binding.subscriptionMessage.text = context.getString(R.string.subscription_stripe_ended)
                    // The expires line appears only while entitlements still report tickets and a
                    // billing cycle is present; its date is the cycle end, not the plan expiry
                    // date.
                    if (ticketsAvailable > 0) {
                        plan.billingCycle?.let {
                            binding.subscriptionEndDate.text = resources.getString(
                                R.string.subscription_stripe_expires_date,
                                DateHelper.formatShortDate(it.endDate)
                            )
                            binding.subscriptionEndDate.visibility = VISIBLE
                        }
                    }
                }
                "PastDue" -> {
                    binding.subscriptionMessage.text = resources.getString(R.string.subscription_stripe_past_due)
                }
                "Canceled"  -> {
                    // A canceled plan shows when the current billing cycle ends, or hides the
                    // message if that date is absent.
                    val endDate: Date? = plan.billingCycle?.endDate
                    if (endDate != null) {
                        binding.subscriptionMessage.text = context.getString(R.string.subscription_stripe_ends_date, DateHelper.formatShortDate(endDate))
                    } else {
                        binding.subscriptionMessage.visibility = GONE
                    }
                }
                "Stopped" -> {
                    // Stopped plans show the title only; the message is blanked but stays visible.
                    binding.subscriptionMessage.text = ""
                }
                "StoppedGracePeriod" -> {
                    binding.subscriptionMessage.text = ""
                }
                else -> {}
            }

        } else if (eligibility.isEligible && plan.entitlementsAvailableTickets == 0) {
            // Has an active subscription plan w/ no passes available
            binding.subscriptionTitle.text = resources.getQuantityString(R.plurals.subscription_stripe_passes_available, 0, 0)

            // Same status handling as the branch above, except that the title is fixed to zero
            // passes and the Active end date uses the stripe ends-date string.
            when (plan.status) {
                "Active" -> {
                    val nextBillingDate = plan.billingCycle?.nextBillingDate
                    if (nextBillingDate != null) {
                        binding.subscriptionMessage.text = context.getString(R.string.subscription_stripe_renewal_date, DateHelper.formatShortDate(nextBillingDate))
                    } else {
                        binding.subscriptionMessage.visibility = GONE
                    }
                    plan.expiryDate?.let {
                        binding.subscriptionEndDate.text = resources.getString(
                            R.string.subscription_stripe_ends_date,
                            DateHelper.formatShortDate(it)
                        )
                        binding.subscriptionEndDate.visibility = VISIBLE
                    }
                }
                "GracePeriod" -> {
                    binding.subscriptionMessage.text = context.getString(R.string.subscription_stripe_ended)
                    if (ticketsAvailable > 0) {
                        plan.billingCycle?.let {
                            binding.subscriptionEndDate.text = resources.getString(
                                R.string.subscription_stripe_expires_date,
                                DateHelper.formatShortDate(it.endDate)
                            )
                            binding.subscriptionEndDate.visibility = VISIBLE
                        }
                    }
                }
                "PastDue" -> {
                    binding.subscriptionMessage.text = resources.getString(R.string.subscription_stripe_past_due)
                }
                "Canceled"  -> {
                    val endDate: Date? = plan.billingCycle?.endDate
                    if (endDate != null) {
                        binding.subscriptionMessage.text = context.getString(R.string.subscription_stripe_ends_date, DateHelper.formatShortDate(endDate))
                    } else {
                        binding.subscriptionMessage.visibility = GONE
                    }
                }
                "Stopped" -> {
                    binding.subscriptionMessage.text = ""
                }
                "StoppedGracePeriod" -> {
                    binding.subscriptionMessage.text = ""
                }
                else -> {}
            }
        } else if (!eligibility.isAllowed()) {
            // Is not allowed to use subscription
            visibility = View.GONE
        } else {
            // Ineligible to use subscription
            binding.subscriptionMessage.text = eligibility.ineligibilityReason?.reason
            // The ineligible case shows only the eligibility reason as the message, with the title
            // hidden.
            binding.subscriptionTitle.visibility = View.GONE
        }

        // Registered in every branch, including the hidden one, and replaced on each bind, so the
        // listener carries the plan from the latest call.
        setOnClickListener { openPlanStatus(plan, this, it) }
    }

    /**
     * Logs a click hit to the PageHits_prod tracker before starting SubsPlanStatusActivity; the
     * view argument is used only for its context.
     */
    private fun openPlanStatus(subscriptionPlan: SubscriptionPlan, view: SubsCheckoutStripeView, clickedView: View) {
        val tracker = AtomAnalytics.getTracker("PageHits_prod")
        // The hit carries the programId as its string value and the productId under value2; either
        // may be null when the plan has no product.
        tracker.dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("SubsPlanDetails")
                .setStringValue(subscriptionPlan.product?.planDetails?.programId)
                .putStringValue("value2", subscriptionPlan.product?.productId)
                .toMap())
        SubsPlanStatusActivity.start(view.context, subscriptionPlan)
    }
}
