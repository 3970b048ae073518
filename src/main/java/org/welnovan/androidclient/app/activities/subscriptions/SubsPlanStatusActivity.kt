/*
 * Shows a status screen for one subscription plan that arrives as an intent extra. The companion
 * start() launches the screen with a fade. onCreate reads the extra into the fields, picks a
 * layout by the plan's program id, and fills in passes, logo, benefit bullets, the concession
 * card, the price and dates that depend on the status. The planType and sku fields set there are
 * reused later as analytics labels in onResume and the click handlers, and the FAQ link is read
 * again in onHelpClicked, so onCreate must run first.
 */
package org.welnovan.androidclient.app.activities.subscriptions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.math.BigDecimal
import java.util.LinkedList
import java.util.Locale
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.common.WebViewActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.catalog.Product
import org.welnovan.androidclient.app.models.catalog.SubscriptionPlan
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter
import org.welnovan.androidclient.app.views.subscriptions.SubsConcessionsDiscountCard
import org.welnovan.androidclient.app.views.subscriptions.SubsBulletItemView

class SubsPlanStatusActivity : BaseActivity() {

    override fun getPageInfo(): BaseActivity.PageInfo? {
        return null
    }

    override fun onNetworkDialogDismissed() {
    }

    /**
     * Plays the same fade used when the screen opens, so closing by back matches closing with the
     * dismiss button.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(org.welnovan.androidclient.app.R.anim.fade_in, org.welnovan.androidclient.app.R.anim.fade_out)
    }

    /**
     * Both lateinit fields are always set in onCreate, because missing data falls back to empty
     * objects rather than leaving them uninitialized.
     */
    lateinit var activePlan: SubscriptionPlan
    lateinit var subscription: Product
    var planType: String? = null
    var sku: String? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing, an empty SubscriptionPlan is used, so planType becomes null and
        // the empty layout is chosen below.
        activePlan = intent.getParcelableExtra("activePlan") ?: SubscriptionPlan()
        subscription = activePlan.product ?: Product()
        planType = subscription.planDetails?.programId
        sku = subscription.productId

        // Program ids other than the two known ones, null included, fall to the else branch.
        when (planType) {
            "Megapass" -> setContentView(AppResources.layout.subs_plan_status_megapass)
            "ExtrasPlus" -> setContentView(AppResources.layout.subs_plan_status_extrasplus)
            else -> setContentView(AppResources.layout.empty_activity)
        }

        val helpLink = findViewById<TextView>(AppResources.id.helpLink)

        findViewById<ImageView>(AppResources.id.dismissButton).setOnClickListener {
            onDismissClicked(it)
        }

        // The help listener is attached only when the FAQ URL is non-empty, so onHelpClicked never
        // runs with a null faqUrl.
        if (!TextUtils.isEmpty(subscription.metadata?.faqUrl)) {
            helpLink.setOnClickListener {
                onHelpClicked(it)
            }
        }
        else {
            helpLink.visibility = View.GONE
        }

        val status = activePlan.status

        val passesRemaining = activePlan.entitlements?.availableTickets ?: 0
        val passesRemainingTextView = findViewById<TextView>(AppResources.id.planRemainingPasses)
        // The plural form is chosen from passesRemaining. With an English locale, 1 gives the
        // singular form and 0 or 3 give the other form. A null entitlements object counts as 0.
        passesRemainingTextView.text = resources.getQuantityString(AppResources.plurals.subs_plan_status_passes_remaining, passesRemaining, passesRemaining)

        // Evaluates to a string-array resource id of benefit lines, or 0 when the plan type has no
        // benefits. The Megapass branch also sets the logo as a side effect.
        val additionalBenefits = when (planType) {
            "Megapass" -> {
                // The logo choice tests activePlan.productId, while the benefits choice below
                // tests sku, which comes from the product.
                val logo = if (activePlan.productId == "999999SKU0011") AppResources.drawable.subs_program_logo_premium_megapass else AppResources.drawable.subs_program_logo_megapass
                val logoImageView = findViewById<ImageView>(AppResources.id.planLogo)
                logoImageView.setImageDrawable(ContextCompat.getDrawable(this, logo))

                if (sku == "999999SKU0011") AppResources.array.subs_plan_status_additional_benefits_premium_megapass else AppResources.array.subs_plan_status_additional_benefits_megapass
            }
            "ExtrasPlus" -> AppResources.array.subs_plan_status_additional_benefits_extrasplus
            else -> 0
        }

        // compareTo gives 1 only for a positive percentage, so 15.00 shows the card, and 0 or a
        // negative value hides it. A null percentage becomes 0 through the elvis operator and also
        // hides it.
        if ((status == "Active" || status == "Canceled") && (activePlan.product?.planDetails?.concessionDiscountPercentage?.compareTo(BigDecimal.ZERO) ?: 0) > 0) {
            val concessionsDiscountCard = findViewById<SubsConcessionsDiscountCard>(AppResources.id.concessionsDiscount)
            concessionsDiscountCard.setSubscription(activePlan)
            concessionsDiscountCard.visibility = View.VISIBLE
        }

        // A value of 0 means no array was chosen, so the benefits container keeps whatever the
        // layout already holds.
        if (additionalBenefits != 0) {
            val additionalBenefitsLayout = findViewById<LinearLayout>(AppResources.id.planBenefits)
            // Clears any children defined in the layout, so only the bullets from the array
            // appear.
            additionalBenefitsLayout.removeAllViews()

            val additionalBenefitsArray = resources.getStringArray(additionalBenefits).toCollection(LinkedList())
            for (benefitText in additionalBenefitsArray) {
                val benefitView = SubsBulletItemView(this)
                benefitView.bindBullet(benefitText, textSize = 15f)
                additionalBenefitsLayout.addView(benefitView)
            }
        }

        // The list price appears only when there is no prepaid end date. Prepaid plans get gift
        // end-date text instead in the status branches.
        if (activePlan.prepaidEndDate == null) {
            val priceStringRes = if (planType == "ExtrasPlus") AppResources.string.subs_plan_status_price_extrasplus else AppResources.string.subs_plan_status_price
            val priceTextView = findViewById<TextView>(AppResources.id.planPrice)
            priceTextView.text = getString(priceStringRes, PriceFormatter.formatCurrency(subscription.offer.listPrice))
        }
        val descriptionTextView = findViewById<TextView>(AppResources.id.planDescription)
        descriptionTextView.text = subscription.metadata?.description
        val endTextView = findViewById<TextView>(AppResources.id.planEndDate)
        val giftTextView = findViewById<TextView>(AppResources.id.planGiftDisclaimer)
        val renewTextView = findViewById<TextView>(AppResources.id.planRenewalDate)
        // Each status fills only its own views. Any status not listed, including Stopped and
        // StoppedGracePeriod, leaves the views as the layout and earlier steps left them.
        when (status) {
            "PastDue" -> {
                renewTextView.text = getString(AppResources.string.subs_plan_status_past_due)
                // Replaces the passes count set earlier with a prompt to update payment.
                passesRemainingTextView.text = getString(AppResources.string.subs_plan_status_update_payment)
            }

            "GracePeriod" -> {
                renewTextView.text = resources.getString(AppResources.string.subs_plan_status_ended)
                // The expiry date is shown only while passes remain. With zero passes, the end
                // view keeps its layout state.
                if (passesRemaining > 0) {
                    val billingCycle = activePlan.billingCycle
                    if (billingCycle != null) {
                        endTextView.text = resources.getString(AppResources.string.subs_plan_status_expires_date, DateHelper.formatShortDate(billingCycle.endDate))
                        endTextView.visibility = View.VISIBLE
                    } else {
                        endTextView.visibility = View.GONE
                    }
                }
            }

            "Active" -> {
                val billingCycle = activePlan.billingCycle
                if (billingCycle != null) {
                    val nextBillDate = billingCycle.nextBillingDate
                    // Without a next billing date, the renewal view keeps its layout text.
                    if (nextBillDate != null) {
                        renewTextView.text = getString(AppResources.string.subs_plan_status_renewal_date, DateHelper.formatShortDate(nextBillDate))
                    }
                }
                if (activePlan.prepaidEndDate != null) {
                    endTextView.text = resources.getString(AppResources.string.subs_plan_status_gift_ends_date, DateHelper.formatShortDate(activePlan.prepaidEndDate))
                    endTextView.visibility = View.VISIBLE
                    // A plan that is prepaid and also has an expiry date gets the canceled
                    // disclaimer naming the product. Otherwise the disclaimer quotes the list
                    // price that will apply afterward.
                    if (activePlan.expiryDate != null) {
                        giftTextView.text = resources.getString(AppResources.string.subs_plan_status_gift_disclaimer_canceled, activePlan.product?.productName)
                    } else {
                        giftTextView.text = resources.getString(AppResources.string.subs_plan_status_gift_disclaimer, PriceFormatter.formatCurrency(subscription.offer.listPrice))
                    }
                    giftTextView.visibility = View.VISIBLE
                } else {
                    if (activePlan.expiryDate != null) {
                        endTextView.text = resources.getString(AppResources.string.subs_plan_status_ends_date, DateHelper.formatShortDate(activePlan.expiryDate))
                        endTextView.visibility = View.VISIBLE
                    }
                }
            }

            "Canceled" -> {
                // A prepaid end date takes precedence. The billing cycle's end date is used only
                // when there is none.
                val prepaidEndDate = activePlan.prepaidEndDate
                if (prepaidEndDate != null) {
                    endTextView.text = resources.getString(AppResources.string.subs_plan_status_gift_ends_date, DateHelper.formatShortDate(prepaidEndDate))
                    endTextView.visibility = View.VISIBLE
                    giftTextView.text = resources.getString(AppResources.string.subs_plan_status_gift_disclaimer_canceled, activePlan.product?.productName)
                    giftTextView.visibility = View.VISIBLE
                } else {
                    val billingCycle = activePlan.billingCycle
                    if (billingCycle != null) {
                        val endDate = billingCycle.endDate
                        if (endDate != null) {
                            endTextView.text = getString(AppResources.string.subs_plan_status_ends_date, DateHelper.formatShortDate(endDate))
                            endTextView.visibility = View.VISIBLE
                        }
                    }
                }
            }

            "Stopped", "StoppedGracePeriod" -> {
            }
        }

    }

    /**
     * Runs on every resume, including the return from the help web view, so one visit can log
     * several page hits, each labelled with planType and sku.
     */
    override fun onResume() {
        super.onResume()
        AtomAnalytics.logAndSetCategory("SubsPlanDetailsDialog")
        AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.PageViewHit().setStringValue(planType).putStringValue("value2", sku).toMap())
    }

    /**
     * Logs the click before finishing, then applies the same fade as the back press.
     */
    private fun onDismissClicked(view: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("Close").setStringValue(planType).putStringValue("value2", sku).toMap())
        finish()
        overridePendingTransition(org.welnovan.androidclient.app.R.anim.fade_in, org.welnovan.androidclient.app.R.anim.fade_out)
    }

    private fun onHelpClicked(view: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("Help").setStringValue(planType).putStringValue("value2", sku).toMap())

        // The tracking query string is appended directly, so the FAQ URL is expected to carry no
        // query of its own.
        val url = subscription.metadata?.faqUrl + "?ref=atomwebview&source=android"
        WebViewActivity.start(this, url, getString(AppResources.string.loading).uppercase(Locale.getDefault()))


    }

    companion object {

        /**
         * The context must be an Activity, because it is cast for the transition call after
         * starting. Any other context throws a ClassCastException. The plan is passed under the
         * key "activePlan", which onCreate reads back.
         */
        fun start(context: Context, activePlan: SubscriptionPlan) {
            val i = Intent(context, SubsPlanStatusActivity::class.java)
            i.putExtra("activePlan", activePlan)
            context.startActivity(i)
            (context as Activity).overridePendingTransition(org.welnovan.androidclient.app.R.anim.fade_in, org.welnovan.androidclient.app.R.anim.fade_out)
        }
    }
}
