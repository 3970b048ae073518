/*
 * Styles a subscription toggle stripe for a plan's program and forwards the user's switch changes.
 * applyPlanStyle picks a background, logo, accessibility text and switch track tint by program id,
 * then either arms the switch or shows a disabled message. A user toggle runs through
 * onToggleCheckedChanged, which logs an analytics hit, updates the activated state and notifies
 * the single listener registered with setOnCheckChangedListener.
 */
package org.welnovan.androidclient.app.views.subscriptions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import app.databinding.StripeSubscriptionToggleBinding
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.catalog.SubscriptionPlan

class SubsTicketToggleStripeView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = StripeSubscriptionToggleBinding.inflate(LayoutInflater.from(context), this, true)
    private var checkChangedListener: OnCheckChangedListener? = null

    fun applyPlanStyle(isChecked: Boolean, isEnabled: Boolean = true, plan: SubscriptionPlan?) {
        val programId = plan?.product?.planDetails?.programId
        val productId = plan?.product?.productId

        // A 0 resource id stands for a program other than Megapass or ExtrasPlus; these branches
        // check for it before using the id.
        val containerBackgroundDrawableId = when (programId) {
            "Megapass" -> AppResources.drawable.subs_toggle_stripe_background_megapass
            "ExtrasPlus" -> AppResources.drawable.subs_toggle_stripe_background_extrasplus
            else -> 0
        }

        val planLogoDrawableId = when (programId) {
            "Megapass" -> AppResources.drawable.subs_plan_logo_states_megapass
            "ExtrasPlus" -> AppResources.drawable.subs_plan_logo_states_extrasplus
            else -> 0
        }

        val adaStringId = when (programId) {
            "Megapass" -> AppResources.string.ada_megapass
            "ExtrasPlus" -> AppResources.string.ada_extrasplus
            else -> 0
        }

        binding.container.background = drawableOrNull(containerBackgroundDrawableId)

        binding.planLogo.setImageDrawable(drawableOrNull(planLogoDrawableId))
        // A program with no accessibility string clears the description instead of leaving one
        // from an earlier plan.
        binding.planLogo.contentDescription = if (adaStringId != 0) resources.getString(adaStringId) else null

        val trackTintColorId = when (programId) {
            "Megapass" -> AppResources.color.subscription_switch_track_megapass
            "ExtrasPlus" -> AppResources.color.subscription_switch_track_extrasplus
            else -> 0
        }

        // A null tint list removes any track tint set for an earlier program.
        binding.subscriptionSwitch.trackTintList = if (trackTintColorId != 0) ContextCompat.getColorStateList(context, trackTintColorId) else null

        if (isEnabled) {
            isSelected = true
            // The listener is detached first, so setting isChecked in code does not log an
            // analytics hit or notify the listener; only user toggles do.
            binding.subscriptionSwitch.setOnCheckedChangeListener(null)
            binding.subscriptionSwitch.isChecked = isChecked
            binding.subscriptionSwitch.setOnCheckedChangeListener { _: CompoundButton, isOn: Boolean ->
                onToggleCheckedChanged(programId, productId, this, isOn)
            }
            // The activated state mirrors the switch, as onToggleCheckedChanged does after each
            // user toggle.
            isActivated = isChecked
        } else {
            isSelected = false
            binding.planLogo.isEnabled = false
            binding.stripeMessage.isEnabled = false
            // isInvisible keeps the switch's space in the layout while hiding it, and the message
            // text is replaced with the disabled notice.
            binding.subscriptionSwitch.isInvisible = true
            binding.stripeMessage.text = context.getString(AppResources.string.subs_ticket_toggle_disabled_message)
        }
    }

    /**
     * The only caller here passes this stripe as view, so the activated state is set on the stripe
     * itself.
     */
    private fun onToggleCheckedChanged(programId: String?, productId: String?, view: SubsTicketToggleStripeView, isChecked: Boolean) {
        val tracker = AtomAnalytics.getTracker("PageHits_prod")
        tracker.dispatch(EventHit().setCategory("SubsTicketToggle").setClickLabel(if (isChecked) "On" else "Off").setStringValue(programId).putStringValue("value2", productId).toMap())
        view.isActivated = isChecked
        checkChangedListener?.onCheckChanged(isChecked)
    }

    interface OnCheckChangedListener {
        fun onCheckChanged(isOn: Boolean)
    }

    /**
     * Holds a single listener, and each call replaces the previous one.
     */
    fun setOnCheckChangedListener(listener: OnCheckChangedListener) {
        this.checkChangedListener = listener
    }
}
