/*
 * Runs a screen where the user types a six-digit one-time code sent to a phone or email, with a
 * ten-minute countdown shown above the input. onCreate reads the identity, account id and
 * edit-profile flag from the intent, binds the views, shows a masked form of the identity and
 * starts the timer. The edit-profile flow sends a code with OtpRequest as soon as the views are
 * bound and checks the entered code with verifyCode; the other flow sends the JSON body built in
 * requestOtp for both submit and resend. When the countdown ends, timedOutState swaps the entry
 * card for a retry card, and either resend action brings the entry card back. The caller gets
 * RESULT_OK after a code is accepted and RESULT_CANCELED when the user closes or picks the other
 * action.
 */
package org.welnovan.androidclient.app.activities.customer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.JsonWriter
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.braze.ui.support.convertDpToPixels
import java.io.IOException
import java.io.StringWriter
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.common.WebViewActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.request.BaseRequest.RequestError
import org.welnovan.androidclient.app.views.common.RoundedEditText
import requests.OtpJsonRequest
import requests.OtpRequest

/**
 * The lateinit views are assigned in bindViews, so maskIdentity, timedOutState and the timer
 * callbacks only work after that call; the lazy views are looked up on first use.
 */
class TwoFaActivity : FormActivity() {
    private lateinit var mainContainerView: CardView
    private lateinit var secondaryContainerView: CardView
    private lateinit var titleText: TextView
    private lateinit var subTitleText: TextView
    private lateinit var maskedText: TextView
    private lateinit var otpCodeInput: RoundedEditText
    private lateinit var timerText: TextView
    private lateinit var resendCodeLayout: LinearLayout
    private lateinit var mainContainerCloseButton: ImageView
    private lateinit var resendCodeLowerAction: TextView
    private lateinit var resendCodeUpperAction: TextView
    private lateinit var tryAnotherWayAction: TextView
    private val termsOfUseLink by lazy { findViewById<TextView>(R.id.termsOfUseLink) }
    private val termsAndPrivacyLinks by lazy {
        findViewById<ConstraintLayout>(R.id.termsAndPrivacyLinks)
    }
    private val privacyPolicyLink by lazy { findViewById<TextView>(R.id.privacyPolicyLink) }
    private val smsSubTextView by lazy { findViewById<TextView>(R.id.smsSubTextView) }
    private val dataRatesTextView by lazy { findViewById<TextView>(R.id.dataRatesTextView) }
    private val dataRateSeparatorLineView by lazy { findViewById<View>(R.id.dataRateSeparatorLineView) }
    private val mainContainerCardView by lazy { findViewById<CardView>(R.id.mainContainerCardView) }
    /**
     * Holds the one running countdown; resetCountdownTimer and onDestroy cancel it and clear it to
     * null.
     */
    var timer: CountDownTimer? = null
    /**
     * Read from the "isEditProfile" extra in onCreate; start puts no such extra, so it stays false
     * for screens opened through start.
     */
    var isEditProfile = false
    var identityValue = ""
    var accountId = ""
    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes. onTick overwrites it, and resetCountdownTimer puts
     * it back to ten minutes before restarting.
     */
    var timeRemaining: Long = 10 * 60 * 1000
    /**
     * Set to "Phone" or "Email" by maskIdentity and left empty otherwise; requestOtp sends it and
     * timedOutState checks it.
     */
    var identityValueType = ""

    companion object {
        /**
         * Opens the screen for a result under the given requestCode, passing the identity and
         * account id as extras.
         */
        fun start(
            activity: Activity,
            requestCode: Int,
            identityValue: String,
            accountId: String,
        ) {
            val intent = Intent(activity, TwoFaActivity::class.java)
            intent.putExtra("identityValue", identityValue)
            intent.putExtra("accountId", accountId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getPageInfo(): BaseActivity.PageInfo? = null

    override fun getLayoutId(): Int = R.layout.customer_verify_twofa

    /**
     * Left empty, so the back key does nothing; the screen closes only through the close button,
     * the try-another-way action or a successful check.
     */
    override fun onBackPressed() {
    }

    /**
     * Besides returning display text, this sets identityValueType and, for emails, changes the
     * layout, so it must run after bindViews.
     */
    private fun maskIdentity(identity: String): String {
        if (identity.isEmpty()) return identity

        // Try to extract a US phone number
        val phoneNumber = extractPhoneDigits(identity)

        // Check if it's a valid US phone number (ends with 10 digits)
        if (phoneNumber.length == 10 && !identity.contains("@")) {
            // Masking format: ***-***-"last4"
            val lastFour = phoneNumber.takeLast(4)
            identityValueType = "Phone"
            return "***-***-$lastFour"
        }

        // Check if it's an email
        val atSymbolIndex = identity.indexOf("@")
        // An email hides the SMS note, the data-rate text and its separator, then sets the card
        // height to 470 dp.
        if (atSymbolIndex != -1) {
            smsSubTextView.visibility = View.GONE
            dataRatesTextView.visibility = View.GONE
            dataRateSeparatorLineView.visibility = View.GONE
            // mainContainerView and mainContainerCardView are both found by
            // R.id.mainContainerCardView, so the params are read from and written back to the same
            // card.
            val params = mainContainerView.layoutParams
            params.height = convertDpToPixels(this, 470.0).toInt()
            mainContainerCardView.layoutParams = params
            identityValueType = "Email"
            val localPart = identity.substring(0, atSymbolIndex)
            val domainPart = identity.substring(atSymbolIndex)

            return if (localPart.length > 2) {
                "${localPart.first()}${"*".repeat(localPart.length - 2)}${localPart.last()}$domainPart"
            } else {
                identity // Return as is if local part is too short to mask
            }
        }

        // If it's neither a valid email nor a US phone number, return as is
        return identity
    }

    /**
     * Drops every non-digit and keeps at most the last ten digits; "12-34" gives "1234", and an
     * input with no digits gives an empty string.
     */
    private fun extractPhoneDigits(identity: String): String {
        // Keep only the digits
        val digitsOnly = identity.filter { it.isDigit() }

        // Extract the last 10 digits (if possible)
        return digitsOnly.takeLast(10)
    }

    /**
     * Used only by the edit-profile flow to send or resend a code; the code argument is empty
     * because nothing has been entered yet. The anonymous OtpRequest is not stored, and its
     * callbacks only close the progress dialog or show the mapped error.
     */
    private fun sendCodeRequest(resend: Boolean) {
        if (resend) {
            showProgressDialog(getString(R.string.resending))
        } else {
            showProgressDialog(getString(R.string.verifyingAccountMessage))
        }
        object : OtpRequest(this, identityValue, resend, "") {
            override fun onSuccess(testResult: Void?) {
                progressDialog.dismiss()
            }

            override fun handleError(requestError: RequestError): Boolean {
                progressDialog.dismiss()
                showRequestError(requestError)
                return true
            }
        }
    }

    /**
     * Maps a server error code to a string resource and shows it in a message dialog with an empty
     * title. INVALID_CODE and CODE_MISMATCH share one message, and any code not listed keeps the
     * unknownOtpVerificationError default.
     */
    fun showRequestError(requestError: RequestError) {
        var errorMessage = getString(R.string.unknownOtpVerificationError)
        when (requestError.code) {
            "INVALID_CODE" -> {
                errorMessage = getString(R.string.invalidCode)
            }

            "UNEXPECTED_OTP_RESEND_FAILURE" -> {
                errorMessage = getString(R.string.unexpectedOtpResendFailure)
            }

            "OTP_RATE_LIMITING_REACHED" -> {
                errorMessage = getString(R.string.otpRateLimitingReached)
            }

            "CODE_MISMATCH" -> {
                errorMessage = getString(R.string.invalidCode)
            }

            "TOO_MANY_VERIFICATION_ATTEMPTS" -> {
                errorMessage = getString(R.string.tooManyVerificationAttempts)
            }

            "RESEND_TWOFA_FAILED" -> {
                errorMessage = getString(R.string.resendTwoFaFailed)
            }

            "UNKNOWN_OTP_VERIFICATION_ERROR" -> {
                errorMessage = getString(R.string.unknownOtpVerificationError)
            }
        }
        DialogActivity.startMessageDialog(this@TwoFaActivity, "", errorMessage)
    }

    /**
     * Input shorter than six characters is ignored here, since the button stays enabled whatever
     * the length. With enough input, edit-profile checks the code through verifyCode and the other
     * flow sends it through requestOtp(false).
     */
    override fun submit() {
        if (otpCodeInput.length() < 6) {
            return
        }
        if (isEditProfile) {
            verifyCode()
        } else {
            requestOtp(false)
        }
    }

    /**
     * Relies on isEditProfile being read from the intent first, because it picks the labels and
     * decides whether a code is sent at once.
     */
    private fun bindViews() {
        mainContainerView = findViewById<CardView>(R.id.mainContainerCardView)
        secondaryContainerView = findViewById<CardView>(R.id.secondaryCardView)
        titleText = findViewById<TextView>(R.id.twoFaTileText)
        subTitleText = findViewById<TextView>(R.id.twoFaSubtitle)
        maskedText = findViewById<TextView>(R.id.maskedText)
        otpCodeInput = findViewById<RoundedEditText>(R.id.verificationCode)
        // The button is enabled but painted in the disabled color; only the text watcher below
        // changes the color, and submit enforces the length.
        submitButton.isEnabled = true
        submitButton.setBackgroundColor(getColor(R.color.disabledBlue))
        timerText = findViewById<TextView>(R.id.timerText)
        resendCodeLayout = findViewById<LinearLayout>(R.id.resend_code_layout)
        mainContainerCloseButton = findViewById<ImageView>(R.id.mainContainerCloseButton)
        mainContainerCloseButton.setOnClickListener { onCloseClick(it) }
        otpCodeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The button turns blue only at exactly six characters; five or seven characters give
            // the disabled color.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length == 6) {
                    submitButton.setBackgroundColor(getColor(R.color.blue))
                } else {
                    submitButton.setBackgroundColor(getColor(R.color.disabledBlue))
                }
            }
        })
        resendCodeLowerAction = findViewById<TextView>(R.id.new_code_lower)
        resendCodeLowerAction.setOnClickListener { onResendLowerClick(it) }
        tryAnotherWayAction = findViewById<TextView>(R.id.try_another_way_text)
        // Edit-profile shows Cancel in place of the try-another-way text; the click still closes
        // with RESULT_CANCELED.
        if (isEditProfile) {
            tryAnotherWayAction.text = getString(R.string.cancel)
        }
        tryAnotherWayAction.setOnClickListener { onTryAnotherWayClick(it) }
        resendCodeUpperAction = findViewById<TextView>(R.id.new_code_upper)
        if (isEditProfile) {
            resendCodeUpperAction.text = "Request a new code".uppercase()
        }
        resendCodeUpperAction.setOnClickListener { onResendUpperClick(it) }
        // Only the edit-profile flow sends its first code here; the other flow sends nothing until
        // the user submits or resends.
        if (isEditProfile) {
            sendCodeRequest(true)
        }
    }

    private fun onCloseClick(it: View?) {
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * The edit-profile branch restarts the timer as soon as the request is made, whatever its
     * outcome, while requestOtp(true) restarts it only when the request succeeds.
     */
    private fun onResendLowerClick(it: View?) {
        otpCodeInput.setText("")
        if (isEditProfile) {
            sendCodeRequest(true)
            resetCountdownTimer()
        } else {
            requestOtp(true)
        }
    }

    private fun onTryAnotherWayClick(it: View?) {
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * This action is visible only in the timed-out layout, so it first brings back the entry card
     * and then asks for a new code.
     */
    private fun onResendUpperClick(it: View?) {
        otpCodeInput.setText("")
        timedOutState(false)
        if (isEditProfile) {
            resetCountdownTimer()
            sendCodeRequest(true)
        } else {
            requestOtp(true)
        }
    }

    /**
     * The old timer is cancelled first so two timers never both write timeRemaining and timerText.
     */
    private fun resetCountdownTimer() {
        timer?.let {
            it.cancel()
            timer = null
        }
        timeRemaining = 10 * 60 * 1000
        startCountdown()
    }

    /**
     * true hides the entry card, input, submit button, timer, links and resend row and shows the
     * secondary card with the upper resend and try-another-way actions; false reverses each
     * change. Edit-profile replaces the timed-out title and subtitle with its own text.
     */
    private fun timedOutState(sessionTimedOut: Boolean) {
        mainContainerCloseButton.visibility = if (sessionTimedOut) View.INVISIBLE else View.VISIBLE
        mainContainerView.visibility = if (sessionTimedOut) View.INVISIBLE else View.VISIBLE
        secondaryContainerView.visibility = if (sessionTimedOut) View.VISIBLE else View.INVISIBLE
        titleText.text = if (sessionTimedOut) "Try again?" else "Authenticate Your Account"
        subTitleText.text =
            if (sessionTimedOut) {
                "Your sign-in attempt timed out. Resend\nthe notification to try again."
            } else {
                "Please confirm your account by entering\nthe authorization code sent to"
            }
        if (isEditProfile && sessionTimedOut) {
            titleText.text = "Request a new code"
            subTitleText.text = "Authentication request timed out.\nPlease request a new code"
        }
        termsAndPrivacyLinks.visibility = if (sessionTimedOut) View.INVISIBLE else View.VISIBLE
        // For emails the separator was hidden in maskIdentity and stays hidden in both states.
        if (identityValueType != "Email") {
            dataRateSeparatorLineView.visibility = if (sessionTimedOut) View.INVISIBLE else View.VISIBLE
        }
        maskedText.visibility = if (sessionTimedOut) View.INVISIBLE else View.VISIBLE
        otpCodeInput.visibility = if (sessionTimedOut) View.INVISIBLE else View.VISIBLE
        submitButton.visibility = if (sessionTimedOut) View.INVISIBLE else View.VISIBLE
        timerText.visibility = if (sessionTimedOut) View.INVISIBLE else View.VISIBLE
        resendCodeLayout.visibility = if (sessionTimedOut) View.INVISIBLE else View.VISIBLE
        resendCodeUpperAction.visibility = if (sessionTimedOut) View.VISIBLE else View.INVISIBLE
        tryAnotherWayAction.visibility = if (sessionTimedOut) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Starts from the current timeRemaining and ticks each second, replacing the timer field
     * without cancelling the old one; resetCountdownTimer cancels first, and onCreate calls it
     * only once.
     */
    private fun startCountdown() {
        timer =
            object : CountDownTimer(timeRemaining, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    timeRemaining = millisUntilFinished
                    // Integer division floors both parts: 125400 ms gives 2 minutes and 5400 /
                    // 1000 = 5 seconds, shown as "02:05"; 600000 ms shows "10:00".
                    val minutes = timeRemaining / 60000
                    val seconds = (timeRemaining % 60000) / 1000
                    val formattedTime = String.format("%02d:%02d", minutes, seconds)
                    timerText.text = "Time remaining: $formattedTime"
                }

                // When time runs out the entry card is hidden, so a code can no longer be typed
                // until one of the resend actions is used.
                override fun onFinish() {
                    timedOutState(true)
                }
            }.start()
    }

    /**
     * Sends an analytics click event labelled "TOU", then opens the terms page in a web view,
     * built from a fixed base address and the tosURL string resource.
     */
    private fun onTermsClick(view: View) {
        AtomAnalytics.getTracker("PageHits_prod")
            .dispatch(
                AnalyticsEvents.EventHit()
                    .setClickLabel("TOU")
                    .toMap(),
            )
        WebViewActivity.start(
            this,
            "https://www.showtimes.example" + resources.getString(R.string.tosURL),
            null,
        )
    }

    /**
     * Same pattern as onTermsClick, with the "PrivacyPolicy" label and the privacyURL resource.
     */
    private fun onPrivacyClick(view: View) {
        AtomAnalytics.getTracker("PageHits_prod")
            .dispatch(
                AnalyticsEvents.EventHit()
                    .setClickLabel("PrivacyPolicy")
                    .toMap(),
            )
        WebViewActivity.start(
            this,
            "https://www.showtimes.example" + resources.getString(R.string.privacyURL),
            null,
        )
    }

    override fun onNetworkDialogDismissed() {
    }

    /**
     * Sends the entered code for the identity; success returns RESULT_OK to the caller, while an
     * error clears the input and shows the mapped message.
     */
    private fun verifyCode() {
        showProgressDialog(getString(R.string.verifyingAccountMessage))
        object : OtpRequest(this, identityValue, false, otpCodeInput.text.toString()) {
            override fun onSuccess(testResult: Void?) {
                progressDialog.dismiss()
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun handleError(requestError: RequestError): Boolean {
                progressDialog.dismiss()
                otpCodeInput.setText("")
                showRequestError(requestError)
                return true
            }
        }
    }

    /**
     * Builds the JSON body {identityValue, identityValueType, accountId, code}, leaving out "code"
     * on resend. A successful first request finishes with RESULT_OK; a successful resend only
     * restarts the ten-minute timer.
     */
    private fun requestOtp(resend: Boolean) {
        if (!resend) {
            showProgressDialog(getString(R.string.verifyingAccountMessage))
        } else {
            // A resend shows the progress dialog with an empty message.
            showProgressDialog("")
        }
        try {
            val sw = StringWriter()
            val writer = JsonWriter(sw)
            writer.apply {
                beginObject()
                name("identityValue").value(identityValue)
                name("identityValueType").value(identityValueType)
                name("accountId").value(accountId)
                if (!resend) {
                    name("code").value(otpCodeInput.text.toString())
                }
                endObject()
            }

            // The StringWriter holding the finished JSON object is passed as is, along with the
            // resend flag.
            object : OtpJsonRequest(this, sw, resend) {
                override fun onSuccess(testResult: Void?) {
                    progressDialog.dismiss()
                    if (!resend) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        resetCountdownTimer()
                    }
                }

                override fun handleError(requestError: RequestError): Boolean {
                    progressDialog.dismiss()
                    otpCodeInput.setText("")
                    showRequestError(requestError)
                    return true
                }
            }
        } catch (ex: IOException) {
        }
    }

    /**
     * The window may lay out past the screen limits. The extras are read before bindViews because
     * bindViews reads isEditProfile, and maskIdentity runs after it because it touches bound
     * views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        )

        identityValue = intent.getStringExtra("identityValue") ?: ""
        accountId = intent.getStringExtra("accountId") ?: ""
        isEditProfile =
            intent.getBooleanExtra("isEditProfile", false)

        bindViews()

        maskedText.text = maskIdentity(identityValue)
        startCountdown()
        termsOfUseLink.setOnClickListener { onTermsClick(it) }
        privacyPolicyLink.setOnClickListener { onPrivacyClick(it) }
    }

    /**
     * Cancelling here stops onTick and onFinish from updating views after the screen is destroyed.
     */
    override fun onDestroy() {
        timer?.cancel()
        timer = null
        super.onDestroy()
    }
}
