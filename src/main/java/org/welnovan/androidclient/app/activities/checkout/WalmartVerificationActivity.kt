/*
 * Runs a membership check for checkout: the user signs in on an external page shown in
 * WebViewActivity, and the authorization code that page returns is sent through
 * IdentityProfileRequest. The profile's eligibility then decides the outcome. An eligible member
 * finishes the screen with SUCCESS_CODE. Anyone else sees the screen switch in place to a
 * join-or-reactivate state, and the next tap on the continue button opens the membership page in a
 * browser and finishes with FAILURE_CODE. The flow runs from the continue handler to
 * onActivityResult to verifyMembership, and the boolean flag they share picks which branch the
 * button takes.
 */
package org.welnovan.androidclient.app.activities.checkout

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.account.request.IdentityProfileRequest
import java.util.UUID
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.BaseActivity.PageInfo
import org.welnovan.androidclient.app.activities.common.WebViewActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.customer.IdentityProfile
import org.welnovan.androidclient.app.request.BaseRequest

class WalmartVerificationActivity : BaseActivity() {

    /**
     * These views are looked up lazily on first use, so they must not be read before
     * setContentView runs in onCreate.
     */
    private val termsOfUseLink: TextView by lazy { findViewById<TextView>(R.id.termsOfUseLink) }
    private val privacyPolicyLink: TextView by lazy { findViewById<TextView>(R.id.privacyPolicyLink) }
    private val dibsTitleView: TextView by lazy { findViewById<TextView>(R.id.dibsTitle) }

    /**
     * Holds at most one progress dialog at a time: showVerifyingMembership replaces it, and both
     * request callbacks dismiss it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * These four are bound in onCreate, and because they are lateinit, reading any of them before
     * that throws.
     */
    lateinit var dibsTitle: TextView
    lateinit var walmartSignInDescriptionTextView: TextView
    lateinit var continueWithWalmartButton: Button
    lateinit var walmartLogo: ImageView

    // Set when the signed-in account has no active Walmart+ membership
    var needsWalmartPlus = false
    override fun getPageInfo(): PageInfo? {
        return null
    }

    override fun onNetworkDialogDismissed() {
    }

    /**
     * Posts to the UI thread so it works from any caller. Any dialog already showing is dismissed
     * first, so only one stays on screen. The user can't cancel it, so it ends only when a request
     * callback dismisses it.
     */
    private fun showVerifyingMembership() {
        runOnUiThread {
            progressDialog?.dismiss()
            progressDialog = ProgressDialog(this).apply {
                isIndeterminate = true
                setMessage("Verifying membership...")
                setCancelable(false)
                show()
            }
        }
    }

    /**
     * Builds a profile request with the sign-in code and acts on its result. Eligibility is read
     * null-safely, so missing metadata counts as not eligible: the session's onboarded flag
     * becomes false and the non-member state is shown.
     */
    private fun verifyMembership(code: String?) {
        object : IdentityProfileRequest(this, code) {
            override fun onSuccess(result: IdentityProfile) {
                progressDialog?.dismiss()
                CustomerSession.getInstance().isOnboarded = result.metadata?.isEligibleWalmartMember ?: false
                if (result.metadata?.isEligibleWalmartMember == true) {
                    setResult(SUCCESS_CODE)
                    finish()
                } else {
                    // When not eligible, the screen is rewritten in place instead of closing.
                    // Setting the flag makes the next continue tap open the membership page rather
                    // than the sign-in page.
                    dibsTitleView.visibility = View.VISIBLE
                    continueWithWalmartButton.text = "Join W+ or reactivate now"
                    walmartSignInDescriptionTextView.text = getString(R.string.walmart_non_member_description)
                    walmartLogo.setImageResource(R.drawable.walmartplus_white)
                    needsWalmartPlus = true
                }
            }

            /**
             * Only the dialog is dismissed, and false says the error was not handled here. The
             * screen stays as it was, so the user can sign in again.
             */
            override fun handleError(error: BaseRequest.RequestError?): Boolean {
                progressDialog?.dismiss()
                return false
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on a RESULT_OK return from the sign-in page that carries a non-null "code"
        // extra. A cancelled page or a missing code leaves the screen unchanged, with no dialog.
        if (requestCode == WALMART_ACTIVITY_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                val code = data?.getStringExtra("code")
                if (code != null) {
                    showVerifyingMembership()
                    verifyMembership(code)
                }
            }
        }
    }

    /**
     * Finishes without setting a result, so the caller receives RESULT_CANCELED, the default
     * result.
     */
    override fun onBackPressed() {
        finish()
    }

    fun onContinueWithWalmartClick(view: View) {
        if (needsWalmartPlus) {
            // For the non-member state, the membership page opens in a browser and this screen
            // closes at once with FAILURE_CODE.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.walmart.com/plus"))
            startActivity(intent)
            setResult(FAILURE_CODE)
            finish()
        } else {
            val scope = "/wplus/partner-service/userInfo"
            val client = "YOUR_WALMART_CLIENT_ID"
            val redirect = "https://movie-app.example/walmart/success"
            // A fresh random nonce is made on each tap, so every sign-in attempt carries a
            // different value.
            val nonce = UUID.randomUUID().toString()
            val walmartUrl = "https://walmart.com/account/login?scope=${scope}&client_id=${client}&redirect_uri=${redirect}&nonce=${nonce}"

            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", walmartUrl)
            intent.putExtra("initialTitle", "SIGN IN TO YOUR WALMART ACCOUNT")
            // The page's answer comes back through onActivityResult under this request code.
            startActivityForResult(intent, WALMART_ACTIVITY_RESULT_CODE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.checkout_walmart_verify_account)

        dibsTitle = findViewById(R.id.dibsTitle)
        walmartSignInDescriptionTextView = findViewById(R.id.verifyWalmartDescription)
        continueWithWalmartButton = findViewById(R.id.continueWithWalmartButton)
        walmartLogo = findViewById(R.id.walmartLogo)

        // The listeners call companion helpers that take the activity as an explicit argument.
        termsOfUseLink.setOnClickListener { openTermsOfUse(this, it) }
        privacyPolicyLink.setOnClickListener { openPrivacyPolicy(this, it) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_close, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_close) {
            // The close item logs a click hit, reports RESULT_CANCELED, and plays the same slide
            // transition that start uses on entry.
            AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(
                    AnalyticsEvents.EventHit()
                        .setAction("Click")
                        .setClickLabel("Close")
                        .toMap()
                )
            setResult(RESULT_CANCELED)
            finish()
            overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // The upper-cased title is set again on every resume, including after returning from the
        // sign-in page.
        actionBar.setTitle("Sign In to your Walmart Account".uppercase())
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // The up arrow is hidden, so the close menu item and back are the ways out.
        actionBar.setDisplayHomeAsUpEnabled(false)
    }

    companion object {
        /**
         * These are the result codes the caller receives on success and on the non-member exit.
         * Back and close give RESULT_CANCELED instead.
         */
        private const val SUCCESS_CODE = 201
        private const val FAILURE_CODE = 401
        private const val WALMART_ACTIVITY_RESULT_CODE = 98765

        @JvmStatic
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(
                Intent(activity, WalmartVerificationActivity::class.java),
                requestCode
            )
            activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
        }

        @JvmStatic
        private fun openTermsOfUse(activity: WalmartVerificationActivity, view: View) {
            AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(
                    AnalyticsEvents.EventHit()
                        .setClickLabel("TOU")
                        .toMap()
                )
            WebViewActivity.start(
                activity,
                "https://www.movie-app.example" + activity.resources.getString(R.string.tosURL),
                null
            )
        }

        @JvmStatic
        private fun openPrivacyPolicy(activity: WalmartVerificationActivity, view: View) {
            AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(
                    AnalyticsEvents.EventHit()
                        .setClickLabel("PrivacyPolicy")
                        .toMap()
                )
            WebViewActivity.start(
                activity,
                "https://www.movie-app.example" + activity.resources.getString(R.string.privacyURL),
                null
            )
        }
    }
}
