/*
 * Screen for editing one stored payment method. It shows the method's details, lets the user
 * change its default flag or re-enter a card's expiry, CVV and postal code, and lets the user save
 * or remove it. onCreate reads the PaymentMethod from the intent and shapes the layout by its
 * type. Input changes re-evaluate the submit button. save branches by type: GooglePay and
 * SamsungPay only update CustomerSession locally, a card is first tokenized through Braintree, and
 * other types send an update request directly. Removal runs through a confirmation dialog whose
 * answer comes back in onActivityResult. Every successful path returns RESULT_OK and finishes.
 */
package org.welnovan.androidclient.app.activities.wallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.core.content.ContextCompat
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.Card
import com.braintreepayments.api.CardClient
import app.databinding.WalletEditPaymentMethodBinding
import java.util.Locale
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.activities.wallet.PaymentMethodActivity.CardType
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.PageViewHit
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.wallet.PaymentMethod
import org.welnovan.androidclient.app.models.wallet.PaymentMethod.DefaultPaymentType
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.views.common.RoundedEditText
import wallet.requests.BraintreeTokenProvider
import wallet.requests.DeletePaymentMethodRequest
import wallet.requests.UpdatePaymentMethodRequest
import wallet.requests.UpdatePaymentMethodRequest.UpdatePaymentMethodBody

class EditPaymentMethodActivity : PaymentMethodActivity() {
    private lateinit var binding: WalletEditPaymentMethodBinding

    /**
     * Assigned in onCreate, either from the intent extra or as an empty PaymentMethod. getPageInfo
     * and every handler read it, so none of them may run before onCreate.
     */
    private lateinit var paymentMethod: PaymentMethod
    /**
     * True only when the type equals "CreditCard" ignoring case. It decides whether the card
     * section is shown and whether card fields can make the form valid.
     */
    private var isCreditCard: Boolean = false
    private lateinit var braintreeClient: BraintreeClient
    /**
     * Wraps braintreeClient. Both are built in onCreate, and tokenizeCard is the only user.
     */
    private lateinit var cardClient: CardClient

    /**
     * Reading paymentMethod here throws UninitializedPropertyAccessException if the base class
     * asks for page info before onCreate has assigned it.
     */
    override fun getPageInfo(): BaseActivity.PageInfo =
        BaseActivity.PageInfo("EditPayment", paymentMethod.paymentMethodType, null)

    /**
     * Returns the same credit-card header for every payment type, including PayPal or Venmo.
     */
    override fun getScreenTitle(): String {
        return getString(R.string.editCreditCardHeader)
    }

    /**
     * Base-class hooks: any field edit re-evaluates the submit button, and a submit action runs
     * the same save path as the button.
     */
    override fun onInputChanged() = updateSaveButton()

    override fun onSubmit() = save()

    /**
     * Only a credit card can pass the field check. For example, expiry "1/27" has length 4 and
     * fails, while "01/27" with a postal code and CVV passes.
     */
    fun updateSaveButton() {
        // Expiry needs at least 5 characters, e.g. "12/27". The areaCode text is sent as the
        // postal code.
        val validAddId = isCreditCard && areaCode.length() > 0 &&
            binding.editCardExpDate.length() >= 5 && cvv.length() > 0
        // Example: a non-default method shows the toggle unchecked. Checking it makes isChanged
        // true, which enables Save even with empty card fields.
        val isChanged = binding.defaultCardToggle.isChecked != paymentMethod.isUseAsDefault
        // A changed default flag is always saveable; otherwise the card fields must be valid
        setSaveEnabled(isChanged || validAddId)
    }

    /**
     * Adjusts the CVV field, its hint icon and the brand-logo row to match the detected card
     * brand.
     */
    fun applyCardType(cardType: CardType) {
        val cvvLength = if (cardType == CardType.AMEX) 4 else 3
        cvv.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(cvvLength))
        // The length filter only limits new typing, so text already too long is cut. For example,
        // "1234" becomes "123" when switching from AMEX to VISA.
        if ((cvv.text?.length ?: 0) > cvvLength) {
            cvv.setText(cvv.text?.subSequence(0, cvvLength))
        }
        when (cardType) {
            CardType.UNKNOWN -> binding.cvvIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_cvvblank))
            CardType.AMEX -> binding.cvvIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_cvvamex))
            else -> binding.cvvIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_cvv))
        }
        val activeLogo: View?
        activeLogo = when (cardType) {
            CardType.VISA -> binding.visaLogo
            CardType.MASTERCARD -> binding.mastercardLogo
            CardType.AMEX -> binding.amexLogo
            CardType.DISCOVER -> binding.discoverLogo
            else -> null
        }
        // With a recognised brand, every logo is dimmed to 0.3 and the matching one is restored to
        // full opacity. With UNKNOWN, all logos stay at full opacity.
        val alpha = if (activeLogo == null) 1.0f else 0.3f
        for (i in 0 until binding.cardLogoContainer.childCount) {
            binding.cardLogoContainer.getChildAt(i).alpha = alpha
        }
        // For UNKNOWN or any unlisted brand, activeLogo is null and these two lines do nothing.
        activeLogo?.alpha = 1f
        activeLogo?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    /**
     * Logs the Save click, shows the progress dialog and hides any earlier error before
     * dispatching by type. Each branch is expected to end by finishing, showing an error or
     * dismissing the dialog.
     */
    fun save() {
        val tracker = AtomAnalytics.getTracker("PageHits_prod")
        tracker.dispatch(
            EventHit()
                .setClickLabel("Save")
                .setStringValue(paymentMethod.paymentMethodType)
                .toMap()
        )
        progressDialog?.setMessage(getString(R.string.paymentMethodSavingCreditCard))
        progressDialog?.show()
        binding.errorMessage.visibility = View.GONE
        val requestBody = UpdatePaymentMethodBody()
        // Matching is exact and case-sensitive. Any type not listed, including "AndroidPay", only
        // hides the number and dismisses the dialog, without saving.
        when (paymentMethod.paymentMethodType) {
            "GooglePay" -> {
                // No server call is made for GooglePay. Checked sets the local default to
                // GOOGLEPAY; unchecked clears it to SERVER only if GOOGLEPAY was the default.
                // Otherwise the session is left untouched.
                if (binding.defaultCardToggle.isChecked) {
                    if (DefaultPaymentType.GOOGLEPAY != CustomerSession.instance.defaultPaymentType) {
                        CustomerSession.instance.defaultPaymentType = DefaultPaymentType.GOOGLEPAY
                    }
                } else if (DefaultPaymentType.GOOGLEPAY == CustomerSession.instance.defaultPaymentType) {
                    CustomerSession.instance.defaultPaymentType = DefaultPaymentType.SERVER
                }
                finishSavedPayment(paymentMethod.paymentMethodType)
            }
            "Venmo" -> {
                // For Venmo, PayPal and AmazonPay, the default flag is the only field sent. No
                // nonce is created.
                requestBody.setUseAsDefault(binding.defaultCardToggle.isChecked)
                savePaymentMethod(requestBody)
            }
            "CreditCard" -> tokenizeCard()
            "PayPal" -> {
                requestBody.setUseAsDefault(binding.defaultCardToggle.isChecked)
                savePaymentMethod(requestBody)
            }
            "SamsungPay" -> {
                if (binding.defaultCardToggle.isChecked) {
                    if (DefaultPaymentType.SAMSUNGPAY != CustomerSession.instance.defaultPaymentType) {
                        CustomerSession.instance.defaultPaymentType = DefaultPaymentType.SAMSUNGPAY
                    }
                } else if (DefaultPaymentType.SAMSUNGPAY == CustomerSession.instance.defaultPaymentType) {
                    CustomerSession.instance.defaultPaymentType = DefaultPaymentType.SERVER
                }
                finishSavedPayment(paymentMethod.paymentMethodType)
            }
            "AmazonPay" -> {
                requestBody.setUseAsDefault(binding.defaultCardToggle.isChecked)
                savePaymentMethod(requestBody)
            }
            else -> {
                binding.number.visibility = View.GONE
                dismissProgressDialog()
            }
        }
    }

    /**
     * Builds a Braintree Card from the expiry, CVV and postal-code fields, with no card number and
     * with validation turned off. It then tokenizes the card and sends the resulting nonce with
     * the default flag through savePaymentMethod.
     */
    private fun tokenizeCard() {
        try {
            val cardBuilder = Card()
            cardBuilder.setShouldValidate(false)
            cardBuilder.setExpirationDate(binding.editCardExpDate.text?.toString())
            cardBuilder.setCvv(cvv.text?.toString())
            cardBuilder.setPostalCode(areaCode.text?.toString())
            // The callback receives either a result or an error. The error's message may be null
            // and is then logged as null.
            cardClient.tokenize(cardBuilder) { tokenizeResult, error ->
                if (tokenizeResult != null) {
                    val requestBody = UpdatePaymentMethodBody()
                    requestBody.setNonce(tokenizeResult.getString())
                    requestBody.setUseAsDefault(binding.defaultCardToggle.isChecked)
                    savePaymentMethod(requestBody)
                } else {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        EventHit().setAction("Error").setLabel("Braintree").setStringValue(error?.message).toMap()
                    )
                    // BRAINTREE_ERROR has no case in showError, so the user sees
                    // walletCreditCardErrorDefault. showError also dismisses the progress dialog.
                    showError(BaseRequest.RequestError("BRAINTREE_ERROR", ""))
                }
            }
        } catch (e: Exception) {
            // Covers exceptions thrown inside this try while building the card or calling
            // tokenize. The dialog is dismissed here before the generic EDITPAYMENT_EXCEPTION
            // error is passed to handleRequestError.
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                EventHit().setAction("Error").setLabel("EditPaymentMethodException").setStringValue(e.message).toMap()
            )
            dismissProgressDialog()
            handleRequestError(BaseRequest.RequestError("EDITPAYMENT_EXCEPTION", ""))
        }
    }

    private fun savePaymentMethod(requestBody: UpdatePaymentMethodBody) {
        // The request object is only constructed here, and nothing else is called on it. Its
        // callbacks below drive the outcome.
        object : UpdatePaymentMethodRequest(this, paymentMethod.paymentInstrumentId, requestBody) {
            override fun onSuccess(response: Void?) {
                // After the server accepts a new default, the local marker goes back to SERVER.
                // This replaces any GOOGLEPAY or SAMSUNGPAY value that save set earlier.
                if (binding.defaultCardToggle.isChecked) {
                    CustomerSession.instance.defaultPaymentType = DefaultPaymentType.SERVER
                }
                finishSavedPayment(paymentMethod.paymentMethodType)
            }

            override fun handleError(error: BaseRequest.RequestError): Boolean {
                showError(error)
                // Returning true reports the error as handled, after showError has displayed it
                // inline.
                return true
            }

            override fun onNoNetwork(requestMethod: String) {
                // Dismisses the progress dialog first so it is not left showing when the base
                // class handles the lost connection.
                dismissProgressDialog()
                super.onNoNetwork(requestMethod)
            }
        }
    }

    /**
     * Maps a server error code to inline text. CREDIT_CARD_EXPIRED and INVALID_CREDIT_CARD_NUMBER
     * show the server's own description, and unlisted codes fall back to
     * walletCreditCardErrorDefault. Both the code and the description are logged.
     */
    override fun showError(errorResponse: BaseRequest.RequestError) {
        val errorText: String = when (errorResponse.code) {
            "CREDIT_CARD_EXPIRED" -> errorResponse.description
            "PROCESSOR_DECLINED", "GATEWAY_REJECTED", "GENERIC_ERROR" -> getString(R.string.walletCreditCardErrorGeneric)
            "INSUFFICIENT_FUNDS" -> getString(R.string.walletCreditCardErrorNoFunds)
            "INVALID_PAYPAL" -> getString(R.string.walletPayPalErrorInvalid)
            "PAYPAL_CLOSED" -> getString(R.string.walletPayPalErrorClosed)
            "INVALID_CREDIT_CARD_NUMBER" -> errorResponse.description
            else -> getString(R.string.walletCreditCardErrorDefault)
        }
        binding.errorMessage.text = errorText
        binding.errorMessage.visibility = View.VISIBLE
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            EventHit().setAction("Error").setLabel("PaymentMethod").setStringValue(errorResponse.code).putStringValue("value2", errorResponse.description).toMap()
        )
        dismissProgressDialog()
    }

    /**
     * The shared success exit. The activity that called startForResult receives RESULT_OK for its
     * request code.
     */
    private fun finishSavedPayment(paymentMethodType: String?) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            EventHit().setClickLabel("SavePaymentMethodSuccess").setStringValue(paymentMethodType).toMap()
        )
        progressDialog?.dismiss()
        setResult(RESULT_OK)
        finish()
    }

    /**
     * The only place the submit button's enabled state is set. updateSaveButton computes the
     * value.
     */
    fun setSaveEnabled(enabled: Boolean) {
        binding.submitButton.isEnabled = enabled
    }

    /**
     * Logs the confirmation page and opens a two-action dialog. The user's answer arrives in
     * onActivityResult under REMOVE_CONFIRM_REQUEST.
     */
    private fun confirmRemove() {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            PageViewHit().setCategory("RemovePaymentConfirm").setStringValue(paymentMethod.paymentMethodType).toMap()
        )
        DialogActivity.startDialogWithActions(
            this,
            "",
            getString(R.string.paymentMethodRemoveMessage),
            getString(R.string.remove),
            getString(R.string.cancel),
            REMOVE_CONFIRM_REQUEST
        )
    }

    private fun removePaymentMethod() {
        progressDialog?.setMessage(getString(R.string.paymentMethodRemovingCreditCard))
        progressDialog?.show()
        // On success the screen finishes with RESULT_OK, the same result a save gives, so the
        // caller cannot tell the two apart by result code.
        object : DeletePaymentMethodRequest(this, paymentMethod.paymentInstrumentId) {
            override fun onSuccess(response: Void?) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    EventHit().setClickLabel("RemovePaymentMethodSuccess").setStringValue(paymentMethod.paymentMethodType).toMap()
                )
                setResult(RESULT_OK)
                finish()
            }

            override fun handleError(error: BaseRequest.RequestError): Boolean {
                progressDialog?.dismiss()
                // alertString is read only when showAlert is true, so -1 never reaches getString.
                var alertString: Int = -1
                var showAlert = false
                // Only these two codes get a specific dialog. Every other code goes to the base
                // class's handleError.
                when (error.code) {
                    "ACTIVE_ORDERS_FOUND" -> {
                        alertString = R.string.walletCreditCardErrorRemove
                        showAlert = true
                    }
                    "ACTIVE_SUBSCRIPTION_FOUND" -> {
                        alertString = R.string.wallet_credit_card_subs_error_remove
                        showAlert = true
                    }
                }
                if (showAlert) {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        EventHit().setAction("Error").setLabel("PaymentMethod").setStringValue(error.code).putStringValue("value2", error.description).toMap()
                    )
                    // this@EditPaymentMethodActivity is needed because a plain this inside the
                    // anonymous request object refers to the request, not the activity.
                    DialogActivity.startMessageDialog(this@EditPaymentMethodActivity, "", getString(alertString))
                    return true
                }
                return super.handleError(error)
            }

            override fun onNoNetwork(requestMethod: String) {
                progressDialog?.dismiss()
                super.onNoNetwork(requestMethod)
            }
        }
    }

    fun onPaymentMethodReset() {}

    /**
     * Only the removal confirmation is handled here. RESULT_OK runs removePaymentMethod, and any
     * other result code is logged as "No" and removes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REMOVE_CONFIRM_REQUEST) {
            if (resultCode == RESULT_OK) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    EventHit().setCategory("RemovePaymentConfirm").setClickLabel("Yes").setStringValue(paymentMethod.paymentMethodType).toMap()
                )
                removePaymentMethod()
            } else {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    EventHit().setCategory("RemovePaymentConfirm").setClickLabel("No").setStringValue(paymentMethod.paymentMethodType).toMap()
                )
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Order matters: the binding must be inflated before the setup helpers and listeners touch its
     * views, and paymentMethod must be set before anything reads it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WalletEditPaymentMethodBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        setupAreaCodeInput(binding.areaCode)
        setupCvvInput(binding.cvv)

        // A missing extra yields an empty PaymentMethod instead of a crash, so the screen still
        // opens.
        paymentMethod = intent.getParcelableExtra<PaymentMethod>("paymentMethod") ?: PaymentMethod()

        isCreditCard = "CreditCard".equals(paymentMethod.paymentMethodType, ignoreCase = true)

        // Both Braintree clients are created up front because tokenizeCard uses cardClient without
        // checking whether it is initialised.
        braintreeClient = BraintreeClient(this, BraintreeTokenProvider(this))
        cardClient = CardClient(braintreeClient)

        // An existing default hides the toggle while it stays checked, so the default flag cannot
        // be unset from this screen.
        if (paymentMethod.isUseAsDefault) {
            binding.defaultCardToggle.visibility = View.GONE
        }
        // isChecked is set before the listener is attached, so this initial value does not trigger
        // updateSaveButton.
        binding.defaultCardToggle.isChecked = paymentMethod.isUseAsDefault
        binding.defaultCardToggle.setOnCheckedChangeListener { _, _ -> updateSaveButton() }
        binding.submitButton.setOnClickListener { save() }

        if (isCreditCard) {
            binding.number.text = getString(R.string.paymentMethodCardMask, paymentMethod.lastFour)
            // Joins the stored month and year with a slash; for example, month "12" and year "27"
            // give "12/27", which passes the length-5 check.
            binding.editCardExpDate.setText(String.format("%s/%s", paymentMethod.expirationMonth, paymentMethod.expirationYear))
            areaCode.setText(paymentMethod.areaCode)
            (areaCode as RoundedEditText).hideKeyboardAndClearFocus()
            // Watchers are attached only after the fields are filled, so pre-filling the stored
            // values does not count as user input.
            binding.editCardExpDate.addTextChangedListener(ExpiryDateWatcher())
            areaCode.addTextChangedListener(AreaCodeWatcher())
            cvv.addTextChangedListener(InputWatcher())

            // Upper-casing with Locale.ROOT lets "American Express" match AMEX. Unrecognised
            // brands never call applyCardType, which leaves the layout's default CVV settings and
            // logos.
            when (paymentMethod.cardType.uppercase(Locale.ROOT)) {
                "VISA" -> applyCardType(CardType.VISA)
                "MASTERCARD" -> applyCardType(CardType.MASTERCARD)
                "AMERICAN EXPRESS" -> applyCardType(CardType.AMEX)
                "DISCOVER" -> applyCardType(CardType.DISCOVER)
            }
        } else {
            binding.creditCardSection.visibility = View.GONE
            binding.cardLogoContainer.visibility = View.GONE
            // For non-card types, the card fields and brand logos are hidden, and the type's logo
            // is shown with its identifying email or username.
            when (paymentMethod.paymentMethodType) {
                "PayPal" -> {
                    binding.paypalLogo.visibility = View.VISIBLE
                    binding.number.text = paymentMethod.email
                }
                "GooglePay", "AndroidPay" -> {
                    binding.googlePayLogo.visibility = View.VISIBLE
                    binding.number.visibility = View.GONE
                }
                "Venmo" -> {
                    binding.venmoLogo.visibility = View.VISIBLE
                    // Venmo also loses its submit button below, so on this screen it can only be
                    // removed.
                    binding.defaultCardToggle.visibility = View.GONE
                    binding.number.text = paymentMethod.venmoUsername
                }
                "AmazonPay" -> {
                    binding.amazonPayLogo.visibility = View.VISIBLE
                    binding.number.text = paymentMethod.email
                }
                else -> binding.number.visibility = View.GONE
            }
        }

        binding.removeButton.setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                EventHit().setClickLabel("Remove").setStringValue(paymentMethod.paymentMethodType).toMap()
            )
            confirmRemove()
        }

        // The comparison ignores case here, unlike in save. GooglePay cannot be removed from this
        // screen, and Venmo cannot be saved.
        if ("GooglePay".equals(paymentMethod.paymentMethodType, ignoreCase = true)) {
            binding.removeButton.visibility = View.GONE
        } else if ("Venmo".equals(paymentMethod.paymentMethodType, ignoreCase = true)) {
            binding.submitButton.visibility = View.GONE
        }
    }

    companion object {
        @JvmField
        val REMOVE_CONFIRM_REQUEST = 1

        @JvmStatic
        fun startForResult(context: Context, paymentMethod: PaymentMethod?, requestCode: Int) {
            val intent = Intent(context, EditPaymentMethodActivity::class.java)
            intent.putExtra("paymentMethod", paymentMethod)
            (context as Activity).startActivityForResult(intent, requestCode)
            context.overridePendingTransition(R.anim.animate_left_in, R.anim.animate_left_out)
        }
    }
}
