/*
 * Shows the sign-up entry screen, whose controls lead to email sign-up, sign-in, the terms and
 * privacy pages, and help. Each click handler first sends a PageHits_prod click event and then
 * starts the next screen. The email and sign-in paths also set loginProvider to null and use
 * request code 1. onFinish sends a successful result to onRegistrationComplete and any other
 * result to startDeepLinks, and only then runs the inherited onFinish.
 */
package org.welnovan.androidclient.app.activities.customer

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity.PageInfo
import org.welnovan.androidclient.app.activities.common.WebViewActivity
import org.welnovan.androidclient.app.activities.settings.HelpActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit

class CustomerRegisterActivity : SocialLoginActivity() {
    private val termsOfUseLink: TextView by lazy { findViewById(R.id.termsOfUseLink) }
    private val privacyPolicyLink: TextView by lazy { findViewById(R.id.privacyPolicyLink) }

    override fun getLayoutId(): Int {
        return R.layout.customer_register
    }

    override fun getPageInfo(): PageInfo = PageInfo("SignUp")

    override fun getScreenTitle(): String = getString(R.string.registrationHeader)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<Button>(R.id.useEmailButton).setOnClickListener(this::onContinueWithEmailClick)
        findViewById<AppCompatTextView>(R.id.loginLink).setOnClickListener(this::onAlreadyHaveAccountClick)
        termsOfUseLink.setOnClickListener(this::onTermsClick)
        privacyPolicyLink.setOnClickListener(this::onPrivacyClick)
        findViewById<TextView>(R.id.needHelpSignupTextView).setOnClickListener(this::onHelpClick)
    }

    override fun onNetworkDialogDismissed() {}

    /**
     * Left empty because this screen sends no request of its own, so a call to submit does
     * nothing.
     */
    override fun submit() {

    }

    override fun onFinish(success: Boolean) {
        if (success) {
            onRegistrationComplete()
        }
        else {
            startDeepLinks()
        }

        super.onFinish(success)
    }

    private fun onContinueWithEmailClick(v: View) {
        loginProvider = null
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            EventHit()
                .setClickLabel("ContinueWithEmail")
                .toMap()
        )
        // Sign-in uses the same request code 1, so the code alone does not tell which of the two
        // screens returned a result.
        CreateProfileActivity.launch(this, 1)
    }

    private fun onAlreadyHaveAccountClick(v: View) {
        loginProvider = null
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            EventHit()
                .setClickLabel("AlreadyHaveAccount")
                .toMap()
        )
        // Passes on the inherited isAmazonButtonVisible value along with request code 1.
        SignInActivity.startWithAmazon(this, isAmazonButtonVisible, 1)
    }

    private fun onTermsClick(v: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            EventHit()
                .setClickLabel("TOU")
                .toMap()
        )
        // The terms address is the fixed site root followed by the tosURL string resource. The
        // privacy link below is built the same way from privacyURL.
        WebViewActivity.start(this, "https://www.showtimes.example" + resources.getString(R.string.tosURL), null)
    }

    private fun onPrivacyClick(v: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            EventHit()
                .setClickLabel("PrivacyPolicy")
                .toMap()
        )
        WebViewActivity.start(this, "https://www.showtimes.example" + resources.getString(R.string.privacyURL), null)
    }

    private fun onHelpClick(v: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            EventHit()
                .setClickLabel("Help")
                .toMap()
        )
        HelpActivity.launch(this)
    }

    /**
     * Puts the Amazon-button flag into the intent under the key isAmazonButtonVisible and starts
     * the screen for a result. CLEAR_TOP with SINGLE_TOP reuses an instance already in the task
     * instead of stacking a new one.
     */
    companion object Launcher {
        /**
         * Lets Java callers write CustomerRegisterActivity.launch(...) directly, without going
         * through the Launcher companion.
         */
        @JvmStatic
        fun launch(activity: Activity, amazonButtonVisible: Boolean, requestCode: Int) {
            val intent = Intent(activity, CustomerRegisterActivity::class.java)
            intent.putExtra("isAmazonButtonVisible", amazonButtonVisible)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
