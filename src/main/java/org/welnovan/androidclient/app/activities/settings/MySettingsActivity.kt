/*
 * Shows the settings tab: a list of buttons that each log a click to the "PageHits_prod" tracker
 * and open another screen, plus a credit balance line filled in by a network request. onCreate
 * wires the buttons and a looping loading animation, then calls onNetworkDialogDismissed to build
 * the balance request. balanceRequest and loadingDrawable are shared by the request callback, the
 * animation callback and onStop: the animation restarts only while that request reports it is in
 * progress, and onStop cancels it. Results from the credit screen and the log-out dialog come back
 * through onActivityResult.
 */
package org.welnovan.androidclient.app.activities.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.databinding.MySettingsBinding
import java.math.BigDecimal
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.common.WebViewActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.activities.gateway.HomeActivity
import org.welnovan.androidclient.app.activities.gateway.MainTabActivity
import org.welnovan.androidclient.app.activities.giftcards.AtomGiftCardActivity
import org.welnovan.androidclient.app.activities.profile.MyOrdersActivity
import org.welnovan.androidclient.app.activities.profile.MyProfileActivity
import org.welnovan.androidclient.app.activities.rewardprograms.ManageRewardProgramsActivity
import org.welnovan.androidclient.app.activities.wallet.ManagePaymentMethodsActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.atomcredit.AtomCreditBalance
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter
import app.request.wallet.AtomCreditBalanceRequest

class MySettingsActivity : MainTabActivity() {
    /**
     * Assigned in onCreate before anything else reads it; the balance callbacks and
     * hideLoadingIndicator use it, so they must not run before setContentView.
     */
    private lateinit var binding: MySettingsBinding
    /**
     * Created once in onCreate; if the drawable cannot be built it stays null and every ?. call
     * here skips the animation.
     */
    var loadingDrawable: AnimatedVectorDrawableCompat? = null
        private set
    /**
     * Replaced by a new request each time onNetworkDialogDismissed runs; the animation callback
     * reads its isInProgress flag and onStop cancels it.
     */
    var balanceRequest: AtomCreditBalanceRequest? = null
        private set

    override fun getPageInfo(): BaseActivity.PageInfo = BaseActivity.PageInfo("Settings")

    override fun getScreenTitle(): String = getString(R.string.settings)

    /**
     * Resets the balance line to its loading text and shows the indicator before creating a fresh
     * request, so a retry starts from the same visual state as the first load.
     */
    override fun onNetworkDialogDismissed() {
        binding.atomCreditBalance.text = getString(R.string.my_atom_cash_balance_loading)
        binding.atomCreditLoadingIndicator.visibility = View.VISIBLE

        balanceRequest = object : AtomCreditBalanceRequest(this) {
            override fun onSuccess(balances: List<AtomCreditBalance>?) {
                // Only positive balances count; a null list stays null and falls to the hidden
                // branch. Example: balances 5.00, 0 and 3.00 filter down to two entries and use
                // the two-currency text.
                val filteredBalances = balances?.filter { it.balance > BigDecimal.ZERO }

                // Runs before any branch, so the indicator disappears whether the balance ends up
                // shown or hidden.
                hideLoadingIndicator()

                // A single positive balance is shown as a formatted amount alone, without a
                // currency label.
                if (filteredBalances != null && filteredBalances.size == 1) {
                    binding.atomCreditBalance.text = getString(R.string.my_atom_cash_balance_single, PriceFormatter.formatCurrency(filteredBalances[0].balance))
                    binding.atomCreditBalance.visibility = View.VISIBLE
                }
                else if (filteredBalances != null && filteredBalances.size == 2) {
                    // Two positive balances show both currencies beside their amounts, in the
                    // order the request returned them.
                    val balance1 = filteredBalances[0]
                    val balance2 = filteredBalances[1]
                    binding.atomCreditBalance.text = getString(R.string.my_atom_cash_balance_multiple, balance1.currency, PriceFormatter.formatCurrency(balance1.balance), balance2.currency, PriceFormatter.formatCurrency(balance2.balance))
                    binding.atomCreditBalance.visibility = View.VISIBLE
                }
                else {
                    // No positive balances, more than two, or a null list hide the line entirely.
                    binding.atomCreditBalance.visibility = View.GONE
                }
            }
        }

        // Starts the first animation cycle; later cycles come from the callback registered in
        // onCreate.
        loadingDrawable?.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returning OK from the credit screen opens HomeActivity instead of staying on settings.
        if (requestCode == REQUEST_CODE_ATOM_CREDIT && resultCode == RESULT_OK) {
            HomeActivity.start(this, false)
        }
        else if (requestCode == REQUEST_CODE_LOG_OUT && resultCode == 2) {
            // Result code 2 from the log-out dialog is handled as confirmation: log the event, log
            // out, clear deep links, then close this screen with a fade.
            AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("LogOut").toMap())
            CustomerSession.getInstance().logout()
            CustomerSession.getInstance().clearDeepLinks()
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        else if (requestCode == REQUEST_CODE_LOG_OUT && resultCode == RESULT_OK) {
            // RESULT_OK from the same dialog is logged as a cancel and nothing else changes.
            AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("LogOut").setAction("Cancel").toMap())
        }
        else {
            // Any other request code or result is left to the base class.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // After the default back handling, the profile screen is launched.
        super.onBackPressed()
        MyProfileActivity.launch(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs after setContentView so the inflated layout exists.
        setupTabs()

        binding.myOrdersButton.setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("MyOrders").toMap())
            MyOrdersActivity.launch(this)
        }

        binding.commPrefsButton.setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("CommunicationPreferences").toMap())
            CommunicationPreferencesActivity.launch(this)
        }

        binding.paymentMethodsButton.setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("PaymentMethods").toMap())
            ManagePaymentMethodsActivity.start(this)
        }

        binding.rewardProgramsButton.setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("RewardPrograms").toMap())
            ManageRewardProgramsActivity.start(this)
        }

        binding.giftCardsButton.setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("GiftCards").toMap())
            AtomGiftCardActivity.start(this)
        }

        binding.atomCreditButton.setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("AtomCash").toMap())
            AtomCreditBalanceActivity.start(this, REQUEST_CODE_ATOM_CREDIT)
        }

        binding.helpButtonLayout.setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("Help").toMap())
            HelpActivity.launch(this)
        }

        binding.deleteAccountButton.setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("DeleteMyAccount").toMap())
            WebViewActivity.start(this, "https://${resources.getString(R.string.donotsellURL)}", getString(R.string.settingsPrivacyPolicyLoading))
        }

        loadingDrawable = AnimatedVectorDrawableCompat.create(this, R.drawable.ic_loading_horiz_blue)
        binding.atomCreditLoadingIndicator.setImageDrawable(loadingDrawable)
        // Each time a cycle ends, a restart is posted to the indicator's queue and happens only
        // while the request is in progress; once that flag is false, the loop stops.
        loadingDrawable?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                // Keep the loading animation looping while the balance request is still running
                binding.atomCreditLoadingIndicator.post {
                    if (balanceRequest?.isInProgress == true) {
                        loadingDrawable?.start()
                    }
                }
            }
        })

        binding.logoutButton.setOnClickListener {
            DialogActivity.startDialogWithActions(this, getString(R.string.log_out_confirmation_title), "", getString(R.string.checkout_selector_cancel), getString(R.string.profileMenuLogOut), REQUEST_CODE_LOG_OUT)
        }

        // Triggers the first balance load after all views and the animation callback are in place.
        onNetworkDialogDismissed()
    }

    override fun onStop() {
        super.onStop()

        // The request is cancelled whenever the screen stops; nothing in onStart rebuilds it, so a
        // new one comes only from another onNetworkDialogDismissed call.
        balanceRequest?.cancel()
    }

    /**
     * Tapping the settings tab while already on it opens the profile screen.
     */
    override fun onTabReselected() {
        MyProfileActivity.launch(this)
    }

    override fun getCurrentTabIndex(): Int = 4

    /**
     * Stops the animation before hiding the view so it is not left running while gone.
     */
    private fun hideLoadingIndicator() {
        loadingDrawable?.stop()
        binding.atomCreditLoadingIndicator.visibility = View.GONE
    }

    companion object {
        /**
         * Request codes passed to the credit screen and the log-out dialog and matched again in
         * onActivityResult.
         */
        const val REQUEST_CODE_ATOM_CREDIT = 2000
        const val REQUEST_CODE_LOG_OUT = 2001

        /**
         * Starts this screen with SINGLE_TOP, so an instance already at the top of the task is
         * reused, then applies a fade to the caller, which must be an Activity for the cast to
         * succeed.
         */
        fun start(context: Context) {
            val intent = Intent(context, MySettingsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }
}
