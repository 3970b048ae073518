/*
 * Shows a modal before checkout that either asks the user to link an Amazon account or confirms
 * the promotion is on. Close, no-thanks, continue and a completed sign-in all leave through
 * dismiss, which starts TicketsCheckoutActivity with the bundle from the launching intent.
 * onCreate picks the state from the customer session and hands an authorize listener to a
 * RequestContext. A successful authorization posts the access token to the UI thread, where
 * AmazonUserIdRequest signs the user in. The sign-in result either returns to checkout or goes
 * through phone verification or phone entry, whose results come back through onActivityResult
 * under request codes 1, 3 and 5.
 */
package org.welnovan.androidclient.app.activities.checkout

import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.authorization.AuthCancellation
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import com.amazon.identity.auth.device.api.authorization.ProfileScope
import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.customer.AddPhoneActivity
import org.welnovan.androidclient.app.activities.customer.SignInActivity
import org.welnovan.androidclient.app.activities.customer.VerifyPhoneActivity
import org.welnovan.androidclient.app.analytics.ABTesting
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.customer.Identity
import org.welnovan.androidclient.app.models.promotions.Promotion
import org.welnovan.androidclient.app.request.BaseRequest
import signin.SignInRequest
import signin.SignInResponse

class AmazonPromoInterstitialActivity : BaseActivity() {

    /**
     * Shown while AmazonUserIdRequest runs and dismissed in both its onSuccess and onError. It is
     * not cancelable, so the back key cannot close it mid sign-in.
     */
    private lateinit var progressDialog: ProgressDialog
    /**
     * Created in onCreate and read again in onResume, which relies on onCreate having run first.
     */
    private lateinit var requestContext: RequestContext

    /**
     * Read from the launching intent and passed unchanged to TicketsCheckoutActivity by dismiss.
     * It stays null if the extra is missing.
     */
    private var checkoutDataBundle: CheckoutDataBundle? = null
    /**
     * Only its termsUrl is used, in onTermsClicked.
     */
    private var promotion: Promotion? = null

    private enum class State {
        PROMPT_LOG_IN, // User has not linked Amazon yet. Show a button to do so.
        PROMO_ENABLED // User has linked Amazon and promo is enabled.
    }

    /**
     * Set once in onCreate. It decides the CTA label and what onCtaClicked does.
     */
    private lateinit var modalState: State

    override fun getModalConfig(): BaseActivity.ModalConfig {
        return BaseActivity.ModalConfig("LWAModal")
    }

    override fun onCreate(instanceState: Bundle?) {
        super.onCreate(instanceState)
        checkoutDataBundle = intent.getParcelableExtra("checkoutDataBundle")
        promotion = intent.getParcelableExtra(EXTRA_AMAZON_PROMO)

        setContentView(R.layout.checkout_amazon_promo_interstitial)
        // isLoggedIn is checked first, so hasAmazonAccount is only asked of a logged-in session.
        // Logged out, or logged in without Amazon, both give PROMPT_LOG_IN.
        modalState = if (!CustomerSession.isLoggedIn()) {
            State.PROMPT_LOG_IN
        } else if (CustomerSession.getInstance().hasAmazonAccount()) {
            State.PROMO_ENABLED
        } else {
            State.PROMPT_LOG_IN
        }

        findViewById<ImageView>(R.id.closeButton).setOnClickListener { view -> onCloseClicked(view) }
        // PROMO_ENABLED swaps in the continue text and removes the button's compound drawables.
        // PROMPT_LOG_IN keeps the layout's own text and icons.
        if (modalState == State.PROMO_ENABLED) {
            findViewById<Button>(R.id.ctaButton).text = getString(R.string.checkout_amazon_promo_continue)
            findViewById<Button>(R.id.ctaButton).setCompoundDrawables(null, null, null, null)
        }
        findViewById<Button>(R.id.ctaButton).setOnClickListener { view -> onCtaClicked(view) }
        findViewById<TextView>(R.id.promoTerms).setOnClickListener { view -> onTermsClicked(view) }
        findViewById<TextView>(R.id.dismissButton).setOnClickListener { view -> onNoThanksClicked(view) }

        progressDialog = ProgressDialog(this).apply {
            isIndeterminate = true
            setMessage(getString(R.string.authenticatingAccountMessage))
            setCancelable(false)
        }

        requestContext = RequestContext.create(this as Context)
        val authListener = object : AuthorizeListener() {
            // postAuthToken moves the work onto the UI thread before the dialog is shown,
            // whichever thread this callback runs on.
            override fun onSuccess(result: AuthorizeResult) {
                postAuthToken(result.accessToken)
            }

            // Errors are only reported to analytics. The modal stays open and the CTA can be
            // tapped again.
            override fun onError(ae: AuthError) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.EventHit().setAction("AmazonException")
                        .setStringValue(ae.toString()).toMap()
                )
            }

            override fun onCancel(ac: AuthCancellation) {
                // Do nothing on cancel
            }
        }
        requestContext.p(authListener)
    }

    private fun onCloseClicked(button: View?) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setAction("Close").toMap())
        dismiss()
    }

    private fun onCtaClicked(button: View?) {
        when (modalState) {
            State.PROMPT_LOG_IN -> {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setAction("Amazon").toMap())
                // Asks for an access token, not a code. This method does not wait for the result;
                // a token is handled only through the listener's onSuccess.
                AuthorizationManager.authorize(
                    AuthorizeRequest.Builder(requestContext)
                        .addScope(ProfileScope.a())
                        .forGrantType(AuthorizeRequest.GrantType.ACCESS_TOKEN)
                        .build()
                )
            }

            State.PROMO_ENABLED -> {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setAction("Continue").toMap())
                dismiss()
            }

        }
    }

    private fun onTermsClicked(button: View?) {
        // Open the web URL of Terms & Conditions on the device's default browser
        AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setAction("Terms").toMap())

        // If the promotion or its termsUrl is null, or no app can open the link, the exception is
        // recorded to Crashlytics and the modal stays open.
        val url = promotion?.termsUrl
        try {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun onNoThanksClicked(button: View?) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setAction("NoThankYou").toMap())
        dismiss()
    }

    override fun onPrepareLayout() {
        // NOOP
    }

    /**
     * Single exit to checkout, used by close, no-thanks, continue, an authenticated sign-in and a
     * successful result. The flag true is passed as is.
     */
    private fun dismiss() {
        // Continue to checkout
        TicketsCheckoutActivity.start(this, checkoutDataBundle, true)
        finish()
        // Comes after finish so the closing modal slides down with no enter animation.
        overridePendingTransition(0, R.anim.slide_down)
    }

    /**
     * Routes a signed-in user by their Phone identities. Any authenticated one returns to
     * checkout. Otherwise the first one found goes to verification under request code 5, and a
     * user with none goes to add a phone under request code 3.
     */
    private fun handleAuthenticatedUser(user: SignInResponse.User, isFirstLogin: Boolean) {
        ABTesting.setUserType(if (isFirstLogin) ABTesting.UserType.NewUser else ABTesting.UserType.ExistingUser)
        CustomerIdentity.getInstance().setCustomer(user)

        var hasAuthenticatedPhoneId = false

        var phoneIdentity: Identity? = null
        // For example, identities [Phone unverified A, Phone verified B] keep A as phoneIdentity
        // but set the flag from B, so the user goes straight to checkout.
        for (identity in user.identities) {
            if ("Phone" == identity.type) {
                if (phoneIdentity == null) {
                    phoneIdentity = identity
                }

                if (identity.isAuthenticated) {
                    hasAuthenticatedPhoneId = true
                }
            }
        }

        if (hasAuthenticatedPhoneId) {
            // Go back to checkout
            AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setAction("Authenticated").toMap())
            dismiss()
        } else if (phoneIdentity != null) {
            // User has an unauthenticated phone number
            CustomerIdentity.getInstance().setPhoneRequired(true)
            // The only caller passes isFirstLogin = false, so the third argument here is always
            // true.
            VerifyPhoneActivity.start(
                this, phoneIdentity, !isFirstLogin, true, 5
            )
        } else {
            // User doesn't have a phone number
            CustomerIdentity.getInstance().setPhoneRequired(true)
            AddPhoneActivity.start(this, true, 3)
        }

        // Logged on every path, including those that leave for phone screens before reaching
        // checkout.
        AtomAnalytics.logGtmEvent("LoginSuccessAmazon", "customerId", CustomerSession.getCustomerId())
    }

    /**
     * startUserIdRequest constructs it and keeps no reference to it.
     */
    private class AmazonUserIdRequest(
        private val activity: AmazonPromoInterstitialActivity,
        private val authToken: String,
    ) : SignInRequest(activity, "AmazonUserId", authToken) {

        override fun onSuccess(userResult: SignInResponse.User) {
            val progressDialog = activity.progressDialog
            progressDialog.dismiss()
            // false makes ABTesting record an ExistingUser.
            activity.handleAuthenticatedUser(userResult, false)
        }

        override fun onError(error: BaseRequest.ApiError): Boolean {
            // AUTH-REQUIRED, in any letter case, hands the same token to SignInActivity under
            // request code 1. Any other error only closes the dialog. Every error returns true.
            if ("AUTH-REQUIRED".equals(error.code, ignoreCase = true)) {
                SignInActivity.start(
                    activity, 1, "AmazonUserId", authToken
                )
            }
            val progressDialog = activity.progressDialog
            progressDialog.dismiss()
            return true
        }
    }

    private fun postAuthToken(authToken: String) {
        runOnUiThread { startUserIdRequest(authToken) }
    }

    private fun startUserIdRequest(authToken: String) {
        // A token that arrives after the activity started finishing is dropped, so no dialog is
        // shown on a closing window.
        if (isFinishing) {
            return
        }
        progressDialog.show()
        AmazonUserIdRequest(this, authToken)
    }

    override fun onResume() {
        super.onResume()
        requestContext.m()
    }

    /**
     * Returns true if the result is from a sign-in flow that should continue to checkout.
     */
    private fun isSignInResult(requestCode: Int, resultCode: Int): Boolean {
        // Codes 1, 3 and 5 are the ones used for SignInActivity, AddPhoneActivity and
        // VerifyPhoneActivity. For example, (3, RESULT_OK) goes on to checkout, while (3,
        // RESULT_CANCELED) is passed to BaseActivity.
        return (
            requestCode == 1 ||
                requestCode == 3 ||
                requestCode == 5
            ) && resultCode == RESULT_OK
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (isSignInResult(requestCode, resultCode)) {
            dismiss()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    public override fun onBackPressed() {
        // Back does not call dismiss here, so it does not start TicketsCheckoutActivity. Only the
        // slide_down exit animation matches the other exits.
        super.onBackPressed()
        overridePendingTransition(0, R.anim.slide_down)
    }

    companion object {
        /**
         * Intent extra key for the Promotion read in onCreate.
         */
        const val EXTRA_AMAZON_PROMO = "amazonPromo"
    }
}
