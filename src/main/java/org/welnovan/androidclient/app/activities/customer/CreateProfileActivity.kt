/*
 * Collects a new customer's first and last name, phone, email and password, and sends them as a
 * sign-up request. onCreate fills in the names from the shared CustomerName instance, attaches
 * phone formatting and text watchers, and wires the click handlers. afterTextChanged enables the
 * submit button only when every watched field has text and the trimmed password has at least 8
 * characters. submit builds Credentials from the inputs and calls createAccount on an
 * AccountAuthRequest whose callbacks lead into the inherited onAuthResponse and
 * handleRequestError. onFinish then chooses between onRegistrationComplete and startDeepLinks. The
 * toggle handler and PasswordTextWatcher share the passwordVisible flag and must keep it matching
 * the field's masking.
 */
package org.welnovan.androidclient.app.activities.customer

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.account.request.AccountAuthRequest
import app.account.request.AccountAuthRequest.AuthResponse
import app.databinding.CustomerCreateProfileBinding
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity.PageInfo
import org.welnovan.androidclient.app.activities.common.WebViewActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit
import org.welnovan.androidclient.app.models.customer.CustomerName
import org.welnovan.androidclient.app.models.customer.Identity
import org.welnovan.androidclient.app.request.BaseRequest.RequestError

class CreateProfileActivity : SocialLoginActivity() {
    /**
     * Holds the latest sign-up request. submit checks its isInProgress, so a second tap cannot
     * start a parallel request while one is still running.
     */
    private var signUpRequest: AccountAuthRequest? = null
    /**
     * True while the password is shown as plain text. It is only ever flipped together with the
     * toggle label and the field's transformation method.
     */
    private var passwordVisible: Boolean = false
    private lateinit var binding: CustomerCreateProfileBinding

    /**
     * Resolved lazily on first use, which happens in onCreate after setContentView, so the view
     * exists by then.
     */
    private val termsOfUseLink: TextView by lazy { findViewById(R.id.termsOfUseLink) }
    private val privacyPolicyLink: TextView by lazy { findViewById(R.id.privacyPolicyLink) }

    override fun getLayoutId(): Int {
        return R.layout.customer_create_profile
    }

    override fun getPageInfo(): PageInfo = PageInfo("SignUpEmail")

    override fun getScreenTitle(): String = getString(R.string.create_your_profile)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated through view binding and set as the content here. Every binding
        // field used below depends on this step running first.
        binding = CustomerCreateProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Names stored in CustomerName are copied into the form only when they are non-null.
        // Otherwise the fields are left as the layout has them.
        val customerName = CustomerName.getInstance()
        if (customerName.firstName != null) {
            binding.firstName.setText(customerName.firstName)
        }

        if (customerName.lastName != null) {
            binding.lastName.setText(customerName.lastName)
        }

        // Formats digits as the user types. submit strips those separators again, so the
        // formatting never reaches the request.
        binding.phoneIdentity.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        watchTextFields(
            binding.firstName,
            binding.lastName,
            binding.phoneIdentity,
            binding.emailIdentity,
            binding.password
        )

        termsOfUseLink.setOnClickListener(this::onTermsClick)
        privacyPolicyLink.setOnClickListener(this::onPrivacyClick)
        binding.passwordVisibilityToggle.setOnClickListener(this::onPasswordToggleClick)
        binding.password.addTextChangedListener(PasswordTextWatcher())
        // When focus leaves the password field, onPasswordFocusChanged marks the length hint with
        // a check or a cross.
        binding.password.setOuterFocusChangeListener(this::onPasswordFocusChanged)
        binding.submitButton.setOnClickListener(this::onSubmitClick)
    }

    /**
     * Returns true without inflating any items, so this screen adds no menu entries.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onNetworkDialogDismissed() {}

    /**
     * The password is cleared whenever the screen leaves the foreground, so it must be retyped on
     * return. The emptied text also makes PasswordTextWatcher hide the toggle and mask the field
     * again.
     */
    override fun onPause() {
        super.onPause()
        binding.password.setText("")
    }

    /**
     * Shows the message in the inline errorMessage view as well as doing whatever the inherited
     * version does.
     */
    override fun showErrorMessage(message: String?) {
        super.showErrorMessage(message)
        binding.errorMessage.text = message
        binding.errorMessage.visibility = View.VISIBLE
    }

    override fun hideErrorMessage() {
        super.hideErrorMessage()
        binding.errorMessage.visibility = View.GONE
    }

    /**
     * Logs a TOU click, then opens the terms page. Its address is a fixed site root with the
     * tosURL string resource appended.
     */
    private fun onTermsClick(v: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            EventHit()
                .setClickLabel("TOU")
                .toMap()
        )
        WebViewActivity.start(
            this, "https://www.showtimes.example" + resources.getString(
                R.string.tosURL
            ), null
        )
    }

    /**
     * Follows the same pattern as onTermsClick, using the PrivacyPolicy label and the privacyURL
     * resource.
     */
    private fun onPrivacyClick(v: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            EventHit()
                .setClickLabel("PrivacyPolicy")
                .toMap()
        )
        WebViewActivity.start(
            this, "https://www.showtimes.example" + resources.getString(
                R.string.privacyURL
            ), null
        )
    }

    /**
     * Each tap flips between masked and plain text. The logged label names the action taken, so
     * HidePassword is sent when the password was visible.
     */
    private fun onPasswordToggleClick(v: View) {
        if (passwordVisible) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                EventHit()
                    .setClickLabel("HidePassword")
                    .toMap()
            )
            binding.passwordVisibilityToggle.text = getString(R.string.account_show_field)
            binding.password.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordVisible = false
        } else {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                EventHit()
                    .setClickLabel("ShowPassword")
                    .toMap()
            )
            binding.passwordVisibilityToggle.text = getString(R.string.account_hide_field)
            binding.password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            passwordVisible = true
        }
        // Replacing the transformation method can move the cursor, so it is put back at the end.
        // Null text gives position 0.
        binding.password.setSelection(binding.password.text?.length ?: 0)
    }

    /**
     * Acts only when focus is lost, and checks the trimmed length. For example, " abc1234 " is 7
     * characters after trimming and gets the red cross, while "abcd1234" gets the green check.
     */
    private fun onPasswordFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val password = binding.password.text
            if (password != null && password.toString().trim().length >= 8) {
                binding.passwordDescription.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_check_green_12dp
                    ), null, null, null
                )
            } else {
                binding.passwordDescription.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_close_red_12dp
                    ), null, null, null
                )
            }
        }
    }

    private fun onSubmitClick(v: View) {
        submit()
    }

    /**
     * Returns early while the previous request is still in progress. Otherwise it clears any shown
     * error and builds a fresh request each time.
     */
    override fun submit() {
        if (signUpRequest != null && signUpRequest!!.isInProgress) {
            return
        }
        hideErrorMessage()

        // The password is sent exactly as typed, while the names, email and phone are trimmed.
        val password = binding.password.text.toString()
        // stripSeparators keeps only dialable characters, so "(555) 123-4567" becomes
        // "5551234567".
        val phone =
            PhoneNumberUtils.stripSeparators(binding.phoneIdentity.text.toString().trim())
        val phoneIdentity = Identity("Phone", phone)
        val email = binding.emailIdentity.text.toString().trim()
        val emailIdentity = Identity("Email", email)

        val credentials = AccountAuthRequest.Credentials(password, phoneIdentity, emailIdentity)
        credentials.setFirstName(binding.firstName.text.toString().trim())
        credentials.setLastName(binding.lastName.text.toString().trim())

        // On success the request hands the response to the inherited onAuthResponse. On failure it
        // first logs an Error event carrying the error code, then returns handleRequestError's
        // Boolean unchanged.
        signUpRequest = object : AccountAuthRequest(this) {
            override fun onSuccess(authResponse: AuthResponse) {
                onAuthResponse(authResponse, true, "")
            }

            override fun handleError(error: RequestError): Boolean {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    EventHit()
                        .setAction("Error")
                        .setStringValue(error.code)
                        .toMap()
                )
                return handleRequestError(error)
            }
        }

        // Set before createAccount is called, so it is already in place whenever either callback
        // runs.
        loginProvider = "SignUp"

        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            EventHit()
                .setClickLabel("SignUp")
                .toMap()
        )

        signUpRequest?.createAccount(credentials)
    }

    /**
     * Success leads to onRegistrationComplete and failure to startDeepLinks. Both run before the
     * inherited onFinish.
     */
    override fun onFinish(success: Boolean) {
        if (success) {
            onRegistrationComplete()
        } else {
            startDeepLinks()
        }

        super.onFinish(success)
    }

    /**
     * Recomputes the button state from scratch on every edit. Any empty field in textFields
     * disables it, and so does a password of seven letters padded with spaces, since the length is
     * measured after trimming.
     */
    override fun afterTextChanged(s: Editable?) {
        var submitButtonDisabled: Boolean = false
        for (t in textFields) {
            val text = t.text
            if (text == null || text.toString().isEmpty()) {
                submitButtonDisabled = true
            }
        }

        // The password must have at least 8 characters after trimming
        val password = binding.password.text
        if (password == null || password.toString().trim().length < 8) {
            submitButtonDisabled = true
        }

        binding.submitButton.isEnabled = !submitButtonDisabled
    }

    /**
     * Shows the visibility toggle only while the password has non-blank text. Once the text is
     * blank, the toggle is hidden and reset to its masked state, so the next entry starts hidden.
     */
    inner class PasswordTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            if (s.trim().isNotEmpty()) {
                binding.passwordVisibilityToggle.visibility = View.VISIBLE
            } else {
                binding.passwordVisibilityToggle.visibility = View.GONE
                binding.passwordVisibilityToggle.text = getString(R.string.account_show_field)
                binding.password.transformationMethod = PasswordTransformationMethod.getInstance()
                passwordVisible = false
            }
        }
    }

    /**
     * Starts the screen for a result with CLEAR_TOP and SINGLE_TOP. If an instance is already in
     * the task, it is brought forward and the activities above it are closed, instead of a second
     * copy being created.
     */
    companion object Launcher {
        fun launch(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, CreateProfileActivity::class.java)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
