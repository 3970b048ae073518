/*
 * Gates checkout for an exclusive showtime behind an access code: the user types a code, and only
 * a match opens TicketsCheckoutActivity with the same checkout bundle. start() opens the screen
 * with a fade from an Activity context. onCreate wires the buttons and adds a watcher that keeps
 * Unlock disabled until the field holds non-blank text. Each button logs a click to the
 * PageHits_prod tracker before acting, and the screen closes through dismiss() or onBackPressed
 * with a fade-out.
 */
package org.welnovan.androidclient.app.activities.checkout

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import app.databinding.CheckoutTargetExclusiveShowtimeBinding
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle
import org.welnovan.androidclient.app.viewhelpers.ViewHelper

class TargetExclusiveShowtimeActivity : BaseActivity() {
    override fun getPageInfo(): PageInfo {
        return PageInfo("TargetExclusiveShowing")
    }

    /**
     * Set in onCreate; the click handlers and the text watcher read it, so none of them may run
     * before onCreate.
     */
    private lateinit var binding: CheckoutTargetExclusiveShowtimeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CheckoutTargetExclusiveShowtimeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.closeButton.setOnClickListener() { onCloseClicked(it) }
        binding.dismissLink.setOnClickListener() { onChooseAnotherShowtimeClicked(it) }
        binding.submitButton.isEnabled = false
        binding.submitButton.setOnClickListener {
            onUnlockClicked(it)
        }
        // Letters are upper-cased as they are typed, so a code entered in lower case still matches
        // the upper-case codes checked in onUnlockClicked.
        binding.password.filters = arrayOf(InputFilter.AllCaps())
        binding.password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Blank input keeps Unlock disabled: two spaces trim to length 0, while "ab "
                // trims to 2 and enables it; null text counts as 0.
                binding.submitButton.isEnabled = binding.password.text?.trim()?.length ?: 0 > 0
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    fun onCloseClicked(view: View) {
        AtomAnalytics.getTracker("PageHits_prod")
            .dispatch(AnalyticsEvents.EventHit().setClickLabel("Close").toMap())

        dismiss()
    }

    fun onChooseAnotherShowtimeClicked(view: View) {
        AtomAnalytics.getTracker("PageHits_prod")
            .dispatch(AnalyticsEvents.EventHit().setClickLabel("ChooseAnotherShowtime").toMap())

        dismiss()
    }

    fun onUnlockClicked(view: View) {
        // Hides any earlier error first, so after a second wrong code the message is shown again
        // by showPasswordError rather than left over from before.
        binding.errorMessage.visibility = View.GONE
        ViewHelper.hideKeyboard(this, view)

        AtomAnalytics.getTracker("PageHits_prod")
            .dispatch(AnalyticsEvents.EventHit().setClickLabel("Unlock").toMap())

        // Trimmed so that surrounding spaces do not make a valid code fail.
        val code = binding.password.text?.trim()?.toString()

        // Codes that unlock the exclusive showing
        when (code) {
            "REDCARD", "TARGET" -> {
                openCheckout()
            }
            else -> {
                showPasswordError()
            }
        }
    }

    fun showPasswordError() {
        AtomAnalytics.getTracker("PageHits_prod")
            .dispatch(
                AnalyticsEvents.EventHit().setAction("Error").setLabel("SubmitPassword")
                    .putStringValue("value2", binding.errorMessage.text.toString()).toMap())

        binding.errorMessage.visibility = View.VISIBLE
    }

    private fun openCheckout() {
        val checkoutData = intent.getParcelableExtra<CheckoutDataBundle>("checkoutDataBundle")
        // Passes on the bundle this screen was started with; it is null if that extra is missing.
        TicketsCheckoutActivity.launch(this, checkoutData)
        // Closing right after the launch keeps this gate out of the back stack, so Back from
        // checkout does not return to it.
        dismiss()
    }

    private fun dismiss() {
        finish()
        overridePendingTransition(0, R.anim.fade_out)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, R.anim.fade_out)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, checkoutDataBundle: CheckoutDataBundle) {
            val intent = Intent(context, TargetExclusiveShowtimeActivity::class.java).apply {
                // The cast selects the Parcelable overload of putExtra, which matches the
                // getParcelableExtra read in openCheckout.
                putExtra("checkoutDataBundle", checkoutDataBundle as Parcelable)
            }
            context.startActivity(intent)
            (context as Activity).apply {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }
    }

    override fun onNetworkDialogDismissed() {
    }
}
