/*
 * Collects a new payment method for the customer and returns its id to the calling screen. Card,
 * PayPal and Venmo entries go through Braintree. The SDK produces a nonce, and requestTokenization
 * sends that nonce to the server together with the collected device data. The AmazonPay option
 * fetches a token, opens a browser Custom Tab, and finishes when the page redirects back through
 * onNewIntent. onCreate wires the views and then initializes the Braintree clients, which every
 * Braintree path uses. The card form reformats the number as it is typed and detects the brand,
 * which in turn adjusts the CVV length and the logos.
 */
package org.welnovan.androidclient.app.activities.wallet

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.TextWatcher
import android.view.View
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.Card
import com.braintreepayments.api.CardClient
import com.braintreepayments.api.Configuration
import com.braintreepayments.api.DataCollector
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.PayPalListener
import com.braintreepayments.api.PayPalRequest
import com.braintreepayments.api.PayPalVaultRequest
import com.braintreepayments.api.VenmoAccountNonce
import com.braintreepayments.api.VenmoClient
import com.braintreepayments.api.VenmoListener
import com.braintreepayments.api.VenmoRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.databinding.WalletAddPaymentMethodBinding
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.application.WelnoVan
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.promotions.Promotion
import org.welnovan.androidclient.app.models.wallet.PaymentMethod
import org.welnovan.androidclient.app.request.BaseRequest.RequestError
import org.welnovan.androidclient.app.viewhelpers.ViewHelper
import wallet.requests.AddPaymentMethodRequest
import payments.AmazonPayTokenRequest
import wallet.requests.BraintreeTokenProvider

/**
 * Screen for adding one payment method. It ends with RESULT_OK and an "addedPaymentMethodId"
 * extra, which is null for the AmazonPay path.
 */
class AddPaymentMethodActivity : PaymentMethodActivity() {

    /**
     * Read from the launch intent in onCreate. When true, the AmazonPay button and the Venmo
     * button stay hidden and Custom Tabs are not pre-connected.
     */
    private var suppressDeviceWallets = false
    /**
     * Token from AmazonPayTokenRequest, added to the return URI before the Custom Tab is launched.
     */
    private var paymentToken: String? = null
    /**
     * Filled asynchronously by DataCollector after the Braintree configuration loads. It stays
     * null if tokenization is requested before collection finishes.
     */
    private var deviceData: String? = null
    private var pendingRequest: AddPaymentMethodRequest? = null
    private var customTabsClient: CustomTabsClient? = null
    private var customTabsSession: CustomTabsSession? = null

    private lateinit var binding: WalletAddPaymentMethodBinding
    private lateinit var braintreeClient: BraintreeClient
    private lateinit var dataCollector: DataCollector
    private lateinit var venmoClient: VenmoClient
    private lateinit var payPalClient: PayPalClient

    /**
     * Brand prefixes matched with startsWith against the digits-only card number.
     */
    private val visaPrefixes = arrayOf("4")
    private val mastercardPrefixes = arrayOf("51", "52", "53", "54", "55")
    private val amexPrefixes = arrayOf("34", "37")
    private val discoverPrefixes = arrayOf("6011", "622", "644", "645", "646", "647", "648", "649", "65")

    /**
     * Parallel to cardTypes: a match in cardPrefixes[i] yields cardTypes[i]. Reordering one array
     * without the other would mislabel brands.
     */
    private val cardPrefixes = arrayOf(visaPrefixes, mastercardPrefixes, amexPrefixes, discoverPrefixes)
    private val cardTypes = arrayOf(CardType.VISA, CardType.MASTERCARD, CardType.AMEX, CardType.DISCOVER)

    private val amazonPayPath = "/amazon-pay/app"
    private val amazonPayUrl = "https://www.showtime.example" + amazonPayPath

    companion object Launcher {
        @JvmStatic
        fun start(context: Context, requestCode: Int) {
            val intent = Intent(context, AddPaymentMethodActivity::class.java)
            (context as Activity).startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun startAddPaymentWithPromotion(context: Context, requestCode: Int, promotion: Promotion?, isPartnerEvent: Boolean) {
            val intent = createIntent(context, promotion, false, isPartnerEvent)

            (context as Activity).startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun startAddPaymentWithPromotionOptions(context: Context, requestCode: Int, promotion: Promotion?, suppressDeviceWallets: Boolean, isPartnerEvent: Boolean) {
            val intent = createIntent(context, promotion, suppressDeviceWallets, isPartnerEvent)

            (context as Activity).startActivityForResult(intent, requestCode)
        }

        /**
         * Shows no promotion and leaves the partner-event flag off. Only the device-wallet
         * suppression is configurable here.
         */
        fun startWithDeviceWallets(context: Context, requestCode: Int, suppressDeviceWallets: Boolean) {
            val intent = createIntent(context, null, suppressDeviceWallets, false)

            (context as Activity).startActivityForResult(intent, requestCode)
        }

        /**
         * The "promotion" extra is added only when one is given. The two boolean extras are always
         * written, so onCreate's false defaults apply only to intents built without this helper.
         */
        fun createIntent(context: Context, promotion: Promotion?, suppressDeviceWallets: Boolean, isPartnerEvent: Boolean): Intent {
            val intent = Intent(context, AddPaymentMethodActivity::class.java)

            if (promotion != null) {
                intent.putExtra("promotion", promotion)
            }

            intent.putExtra("isWalmartEvent", isPartnerEvent)

            intent.putExtra("suppressDeviceWallets", suppressDeviceWallets)

            return intent
        }
    }

    override fun getPageInfo(): BaseActivity.PageInfo = BaseActivity.PageInfo("AddPayment")

    override fun getScreenTitle(): String = getString(R.string.payment_method_header)

    override fun onInputChanged() = validateForm()

    override fun onSubmit() = startCreditCardFlow()

    /**
     * Enables submit only when the CVV, postal code and card number are non-empty and the expiry
     * field holds at least five characters. No format or Luhn check is done here.
     */
    fun validateForm() {
        val filledShit = (cvv.length() > 0
                && areaCode.length() > 0
                && binding.addCardExpDate.length() >= 5
                && binding.number.length() > 0)

        setSubmitEnabled(filledShit)
    }

    /**
     * Shows the progress dialog before tokenizing. It is dismissed later by showPaymentError, by
     * finishWithResult, or by the no-network handler.
     */
    fun startCreditCardFlow() {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("AddCard").toMap())

        progressDialog?.show()

        startPaymentMethod("CreditCard")
    }

    fun startPayment() {
        // set up braintree clients.
        initBraintree()
    }

    /**
     * All Braintree clients share one BraintreeClient, which is authorized by
     * BraintreeTokenProvider. They are assigned synchronously, so they exist before any button can
     * be clicked.
     */
    private fun initBraintree() {
        try {
            val clientAuthorizationProvider = BraintreeTokenProvider(this)
            braintreeClient = BraintreeClient(this, clientAuthorizationProvider)
            venmoClient = VenmoClient(this, braintreeClient)
            payPalClient = PayPalClient(this, braintreeClient)

            dataCollector = DataCollector(braintreeClient)

            // Runs asynchronously. The spinner is hidden and the content is shown whether or not
            // loading succeeded.
            braintreeClient.getConfiguration { configuration: Configuration?, error: Exception? ->
                binding.loadingSpinner.hide()

                binding.contentContainer.visibility = View.VISIBLE

                // Venmo is offered only when the configuration allows it, the app is installed and
                // device wallets aren't suppressed.
                if (configuration != null && !suppressDeviceWallets) {
                    if (configuration.isVenmoEnabled && WelnoVan.isVenmoInstalled(this)) {
                        binding.venmoButton.visibility = View.VISIBLE
                    }
                }

                if (error != null) {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        AnalyticsEvents.EventHit().setAction("Error").setLabel("Braintree")
                            .setStringValue(error.message).toMap())

                    showPaymentError(RequestError("BRAINTREE_ERROR", ""))
                }

                // Device data is collected even after a configuration error. Collection errors are
                // ignored, and the result is only stored for requestTokenization.
                dataCollector.collectDeviceData(this@AddPaymentMethodActivity) { data, _ ->
                    deviceData = data
                }
            }
        } catch (ex: Exception) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit().setAction("Error").setLabel("AddPaymentMethodException")
                    .setStringValue(ex.message).toMap()
            )

            dismissProgressDialog()

            handleRequestError(RequestError("ADDPAYMENT_EXCEPTION", ""))
        }
    }

    override fun setupListeners() {
        // Clears any previous error before retrying so a stale message isn't left on screen.
        binding.submitButton.setOnClickListener { v ->
            ViewHelper.hideKeyboard(this@AddPaymentMethodActivity, v)

            binding.errorMessage.visibility = View.GONE

            startCreditCardFlow()
        }
    }

    /**
     * Dispatches on the type string, and every recognized branch returns. Any other string falls
     * through to a Crashlytics record instead of starting a flow.
     */
    fun startPaymentMethod(paymentMethodType: String) {
        binding.errorMessage.visibility = View.GONE

        when (paymentMethodType) {
            "AmazonPay" -> {
                startAmazonPay()
                return
            }
            "CreditCard" -> {
                // Chain for cards: the SDK tokenizes the card, GeocodeTask resolves the postal
                // code to a country, and then requestTokenization runs.
                val cardClient = CardClient(braintreeClient)

                val card = Card()
                card.number = binding.number.text.toString()
                // The non-null assertions assume the expiry, CVV and postal fields always return
                // an Editable.
                card.expirationDate = binding.addCardExpDate.text!!.toString()
                card.cvv = cvv.text!!.toString()
                card.postalCode = areaCode.text!!.toString()

                cardClient.tokenize(card) { cardNonce, error ->
                    if (cardNonce != null) {
                        val nonce = cardNonce.string
                        val postalCode = areaCode.text
                        GeocodeTask(nonce, postalCode?.toString()).execute()
                    } else {
                        showPaymentError(RequestError("BRAINTREE_ERROR", ""))
                    }
                }
                return
            }
            "PayPal" -> {
                payPalClient.setListener(object : PayPalListener {
                    override fun onPayPalFailure(error: Exception) {}

                    // The nonce's billing country code is passed in the postalCode slot of
                    // requestTokenization, just as the card path passes the geocoded country.
                    override fun onPayPalSuccess(payPalAccountNonce: PayPalAccountNonce) {
                        showProgress()

                        requestTokenization(
                            payPalAccountNonce.string,
                            payPalAccountNonce.billingAddress.countryCodeAlpha2,
                            "PayPal")
                    }
                })

                // Vault request, so PayPal is saved as a reusable method rather than charged once.
                val request: PayPalRequest = PayPalVaultRequest()
                request.billingAgreementDescription = "Your agreement description"
                payPalClient.tokenizePayPalAccount(this, request)

                return
            }
            "Venmo" -> {
                venmoClient.setListener(object : VenmoListener {
                    override fun onVenmoFailure(error: Exception) {}

                    override fun onVenmoSuccess(venmoAccountNonce: VenmoAccountNonce) {
                        showProgress()
                        requestTokenization(venmoAccountNonce.string, null, "Venmo")
                    }
                })

                // The server-side request marks every method for saving, even though the Venmo
                // request itself is not vaulted here.
                val request = VenmoRequest(2)
                request.shouldVault = false
                venmoClient.tokenizeVenmoAccount(this, request)

                return
            }
        }

        FirebaseCrashlytics.getInstance().recordException(Throwable("Invalid-Nonce"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be inflated before any view access below and before the Braintree
        // callback touches it.
        binding = WalletAddPaymentMethodBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupCvvInput(binding.cvv)
        setupAreaCodeInput(binding.areaCode)

        suppressDeviceWallets = intent.getBooleanExtra("suppressDeviceWallets", false)

        val isPartnerEvent = intent.getBooleanExtra("isWalmartEvent", false)

        // A promotion, when present, is shown in the banner. Its absence just leaves the banner
        // hidden.
        val promotion = intent.getParcelableExtra<Promotion>("promotion")
        if (promotion != null) {
            binding.paymentMethodPromoBanner.root.setPromotion(promotion)
            binding.paymentMethodPromoBanner.root.visibility = View.VISIBLE
        }

        binding.number.addTextChangedListener(CardNumberWatcher())
        // On blur, the text turns white for a complete number and red otherwise. Complete means 15
        // digits for AMEX or 16 for any other recognized brand. For example, a 15-digit Visa turns
        // red.
        binding.number.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (hasFocus) {
                binding.number.setTextColor(ContextCompat.getColor(this@AddPaymentMethodActivity, R.color.black))
            } else {
                if (detectCardType() == CardType.AMEX && cardNumber != null && cardNumber!!.length == 15) {
                    binding.number.setTextColor(ContextCompat.getColor(this@AddPaymentMethodActivity, R.color.white))
                } else if (detectCardType() != CardType.UNKNOWN && cardNumber != null && cardNumber!!.length == 16) {
                    binding.number.setTextColor(ContextCompat.getColor(this@AddPaymentMethodActivity, R.color.white))
                } else {
                    binding.number.setTextColor(ContextCompat.getColor(this@AddPaymentMethodActivity, R.color.red))
                }
            }
        }

        binding.addCardExpDate.addTextChangedListener(ExpiryDateWatcher())
        areaCode.addTextChangedListener(AreaCodeWatcher())
        cvv.addTextChangedListener(InputWatcher())

        // Pre-connecting the Custom Tabs service is tied to the AmazonPay button. The
        // partner-event check below can still hide the button after the connection has started.
        if (!suppressDeviceWallets) {
            binding.amazonPayButton.visibility = View.VISIBLE
            connectCustomTabs()
        }

        if (isPartnerEvent) {
            binding.amazonPayButton.visibility = View.GONE
        }

        binding.amazonPayButton.setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("AddAmazon").toMap())
            startPaymentMethod("AmazonPay")
        }

        binding.paypalButton.setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("AddPayPal").toMap())
            startPaymentMethod("PayPal")
        }

        binding.venmoButton.setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("AddVenmo").toMap())
            startPaymentMethod("Venmo")
        }

        setupListeners()

        // Called last, so the Braintree callback finds all views and listeners already set up.
        startPayment()
    }

    /**
     * The Custom Tab returns through a deep link. Only the scheme is checked, case-insensitively,
     * and no token or status from the URI is read.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val data = intent.data

        if ("atomamzn".equals(data?.scheme, ignoreCase = true)) {
            CustomerSession.getInstance().setDefaultPaymentType(PaymentMethod.DefaultPaymentType.SERVER)
            finishWithResult(null, "AmazonPay")
        }

        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent)
    }

    /**
     * Cancels any in-flight request held in `request` before replacing it, so only one token fetch
     * is active. On success the token is stored before the URI is built, because buildReturnUri
     * reads it.
     */
    fun startAmazonPay() {
        request?.cancel()

        request = (object : AmazonPayTokenRequest(this@AddPaymentMethodActivity) {
            override fun onSuccess(token: String?) {
                paymentToken = token
                launchCustomTab(buildReturnUri())
            }
        })
    }

    /**
     * On connect, the browser is warmed up, a session is created and the likely URL is hinted.
     * That hint is built with whatever paymentToken holds at that moment, not with the token
     * fetched later.
     */
    fun connectCustomTabs() {
        CustomTabsClient.bindCustomTabsService(this, "com.android.chrome", object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                customTabsClient = client
                customTabsClient?.warmup(0L)
                customTabsSession = customTabsClient?.newSession(null)
                customTabsSession?.mayLaunchUrl(buildReturnUri(), null, null)
            }

            // Disconnection leaves the stale client and session fields in place. launchCustomTab
            // only checks the session for null.
            override fun onServiceDisconnected(name: ComponentName) {}
        })
    }

    /**
     * The scheme is forced to https regardless of the base string. The "useAtomSchemeSuccessUrl"
     * flag pairs with the scheme check in onNewIntent.
     */
    private fun buildReturnUri(): Uri {
        val builder = Uri.parse(amazonPayUrl).buildUpon()
            .scheme("https")
            .appendQueryParameter("paymentToken", paymentToken)
            .appendQueryParameter("ref", "atomwebview")
            .appendQueryParameter("useAtomSchemeSuccessUrl", "true")

        val siteAuth = ""
        if (siteAuth.isNotEmpty()) {
            builder.appendQueryParameter("siteAuth", siteAuth)
        }

        return builder.build()
    }

    private fun launchCustomTab(uri: Uri) {
        // Uses the warmed-up session when one has connected. Otherwise it falls back to an unbound
        // builder, so the tab still opens.
        val builder = if (customTabsSession != null) CustomTabsIntent.Builder(customTabsSession!!) else CustomTabsIntent.Builder()

        builder.setShowTitle(true)
            .enableUrlBarHiding()
            .setStartAnimations(this, R.anim.animate_left_in, R.anim.animate_left_out)
            .setExitAnimations(this, R.anim.animate_right_in, R.anim.animate_right_out)

        val customTabsIntent = builder.build().apply {
            // Assigning flags replaces any defaults with NO_HISTORY, and CLEAR_TOP is then added
            // on top. The URI is set directly on the intent.
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.data = uri
        }

        startActivityForResult(customTabsIntent.intent, 10001)
    }

    /**
     * The nonce, the postalCode slot, the device data and the type go into one body. Callers put a
     * country code in postalCode, or null for Venmo. The boolean is always true.
     */
    private fun requestTokenization(paymentNonce: String?, postalCode: String? = null, paymentMethodType: String?) {
        val body = AddPaymentMethodRequest.PaymentMethodRequestBody(paymentNonce, true, postalCode, deviceData, paymentMethodType)

        // The request object is kept in pendingRequest. On success the server's paymentMethodId is
        // returned to the caller, and any error goes through showPaymentError, which also
        // dismisses the progress dialog.
        pendingRequest = object : AddPaymentMethodRequest(this@AddPaymentMethodActivity, body) {
            override fun onSuccess(result: AddPaymentMethodRequest.AddPaymentMethodResponse) {
                // Marks the server-side method as the default payment type before finishing, as
                // onNewIntent does for AmazonPay.
                CustomerSession.getInstance().setDefaultPaymentType(PaymentMethod.DefaultPaymentType.SERVER)
                finishWithResult(result.paymentMethodId, paymentMethodType)
            }

            override fun handleError(error: RequestError): Boolean {
                showPaymentError(error)
                return true
            }

            // With no network, only the dialog is dismissed and no error message is shown.
            override fun onNoNetwork(method: String) {
                dismissProgressDialog()
            }
        }
    }

    /**
     * Logs success with the method type, closes the dialog and returns RESULT_OK. The id may be
     * null.
     */
    private fun finishWithResult(paymentMethodId: String?, paymentMethodType: String?) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("AddPaymentMethodSuccess")
                .setStringValue(paymentMethodType)
                .toMap()
        )

        progressDialog?.dismiss()

        val data = Intent()
        data.putExtra("addedPaymentMethodId", paymentMethodId)

        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        binding.submitButton.isEnabled = enabled
    }

    /**
     * Maps known server and SDK codes to messages, and every other code gets the default message.
     * For example, "INSUFFICIENT_FUNDS" shows the no-funds text, while "BRAINTREE_ERROR" falls to
     * the default.
     */
    fun showPaymentError(requestError: RequestError) {
        val errorCode = requestError.code

        var message: String? = when (errorCode) {
            "CREDIT_CARD_EXPIRED" -> { getString(R.string.orderErrorExpiredCreditCard) }
            "PROCESSOR_DECLINED", "GENERIC_ERROR" -> { getString(R.string.walletCreditCardErrorGeneric) }
            "INSUFFICIENT_FUNDS" -> { getString(R.string.walletCreditCardErrorNoFunds) }
            "INVALID_PAYPAL" -> { getString(R.string.walletPayPalErrorInvalid) }
            "PAYPAL_CLOSED" -> { getString(R.string.walletPayPalErrorClosed) }
            "GATEWAY_REJECTED", "INVALID_CREDIT_CARD_NUMBER" -> { getString(R.string.orderErrorInvalidCardNumber) }
            else -> { getString(R.string.walletCreditCardErrorDefault) }
        }

        binding.errorMessage.text = message
        binding.errorMessage.visibility = View.VISIBLE

        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setAction("Error")
                .setLabel("PaymentMethod")
                .setStringValue(requestError.code)
                .putStringValue("value2", requestError.description)
                .toMap()
        )

        dismissProgressDialog()
    }

    /**
     * AMEX CVVs allow 4 digits and the other brands allow 3. Existing text is trimmed because a
     * LengthFilter only limits new input. For example, "1234" becomes "123" when the brand changes
     * from AMEX to Visa.
     */
    fun updateCardFormatting(type: CardType) {
        val maxCharacters = if (type == CardType.AMEX) 4 else 3

        cvv.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(maxCharacters)))

        if ((cvv.text?.length ?: 0) > maxCharacters) {
            cvv.setText(cvv.text?.subSequence(0, maxCharacters))
        }

        when (type) {
            CardType.UNKNOWN -> binding.cvvIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_cvvblank))
            CardType.AMEX -> binding.cvvIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_cvvamex))
            else -> binding.cvvIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_cvv))
        }

        val activeLogo = when (type) {
            CardType.AMEX -> binding.amexLogo
            CardType.VISA -> binding.visaLogo
            CardType.MASTERCARD -> binding.mastercardLogo
            CardType.DISCOVER -> binding.discoverLogo
            else -> null
        }

        // With a known brand, every logo is dimmed to 0.3 and the matching one is restored to 1.
        // With UNKNOWN, all logos stay at full opacity.
        val unselectedAlpha = if (activeLogo == null) 1f else 0.3f
        var i = 0
        val len = binding.cardLogoContainer.childCount

        while (i < len) {
            binding.cardLogoContainer.getChildAt(i).alpha = unselectedAlpha
            ++i
        }

        activeLogo?.alpha = 1f
        activeLogo?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    /**
     * Returns the first brand whose prefix matches, checking Visa, Mastercard, AMEX and Discover
     * in that order. For example, "6011…" gives DISCOVER, while a lone "5" gives UNKNOWN because
     * no two-digit Mastercard prefix matches yet.
     */
    private fun detectCardType(): CardType {
        if (cardNumber == null) {
            return CardType.UNKNOWN
        }

        var type = CardType.UNKNOWN

        for (i in cardPrefixes.indices) {
            for (prefix in cardPrefixes[i]) {
                if (cardNumber != null && cardNumber!!.startsWith(prefix)) {
                    type = cardTypes[i]
                    break
                }
            }

            if (type != CardType.UNKNOWN) {
                break
            }
        }

        return type
    }

    // Strips the separators from the card number, then re-inserts them at the group boundaries.
    inner class CardNumberWatcher : TextWatcher {
        /**
         * Re-entrancy guard: the edits made in afterTextChanged fire this watcher again, and the
         * flag makes those nested calls do nothing.
         */
        var formatting = false
        /**
         * Set in beforeTextChanged when a single backspace removes a separator, so
         * afterTextChanged also removes the digit before it.
         */
        var deleting = false

        val separator = '-'
        /**
         * Offsets into the digits-only string. They are applied from last to first so earlier
         * insertions don't shift later positions.
         */
        val groupSizes = intArrayOf(4, 8, 12)
        val amexGroupSizes = intArrayOf(4, 10)

        override fun afterTextChanged(s: Editable) {
            if (!formatting) {
                formatting = true
                val selection = Selection.getSelectionStart(s)

                if (deleting) {
                    // Backspacing over a dash would otherwise just let the dash be re-inserted.
                    // For example, in "4111-|1" a backspace also deletes the "1" before the
                    // cursor.
                    s.delete(selection - 1, selection)
                }

                var i = 0
                while (i < s.length) {
                    if (s[i] == separator) {
                        s.delete(i, i + 1)
                    } else {
                        ++i
                    }
                }

                // The stored number has no separators, so length checks elsewhere count digits
                // only.
                cardNumber = s.toString()

                val type = detectCardType()

                updateCardFormatting(type)

                if (s.isNotEmpty()) {
                    // The grouping is chosen by a leading '3', not by the detected type. For
                    // example, "378282246310005" becomes "3782-822463-10005", and
                    // "4111111111111111" becomes "4111-1111-1111-1111".
                    val groups = if (s[0] == '3') amexGroupSizes else groupSizes
                    var j = groups.size - 1

                    while (j >= 0) {
                        // A separator is inserted when a boundary equals the length, so "4111"
                        // shows as "4111-".
                        if (groups[j] <= s.length) {
                            s.insert(groups[j], separator.toString())
                        }

                        --j
                    }
                }

                // Focus moves on to the expiry field once the number is complete: 15 digits for
                // AMEX, or 16 digits whatever the brand.
                if (type == CardType.AMEX && cardNumber != null && cardNumber!!.length == 15) {
                    binding.addCardExpDate.requestFocus()
                } else if (cardNumber != null && cardNumber!!.length == 16) {
                    binding.addCardExpDate.requestFocus()
                }

                formatting = false
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (!formatting) {
                val selectionStart = Selection.getSelectionStart(s)
                val selectionEnd = Selection.getSelectionEnd(s)
                // Only a single-character delete of a separator with no selection range counts, so
                // selection deletes and pastes are left untouched.
                deleting = s.length > 1 && count == 1 && after == 0 && s[start] == separator && selectionStart == selectionEnd
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            validateForm()
        }
    }

    /**
     * Runs the geocoder off the main thread to turn the postal code into at most one address.
     * Tokenization continues in onPostExecute even when the result is null.
     */
    inner class GeocodeTask(var nonce: String, var postalCode: String?) : AsyncTask<Void?, Void?, List<Address>?>() {
        override fun doInBackground(vararg params: Void?): List<Address>? {
            try {
                // The result is null when no geocoder is present, when the postal code is null, or
                // when the lookup throws. The exception is only logged.
                if (Geocoder.isPresent()) {
                    val geoCoder = Geocoder(WelnoVan.getAppContext())
                    if (postalCode != null) {
                        return geoCoder.getFromLocationName(postalCode!!, 1)
                    }
                    return null
                }
            } catch (ex: Exception) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.EventHit()
                        .setAction("Error")
                        .setLabel("AddCardGeoDecodeException")
                        .setStringValue(ex.message)
                        .toMap()
                )
            }

            return null
        }

        override fun onPostExecute(addresses: List<Address>?) {
            // The country code of the first address fills the postalCode slot. With no address it
            // is null, and the card is still submitted.
            requestTokenization(nonce, (if (addresses != null && addresses.isNotEmpty()) addresses[0].countryCode else null), "CreditCard")
        }
    }

    /**
     * Does nothing while the activity is finishing. A null or empty message falls back to the
     * saving-card text.
     */
    fun showProgress(message: String? = null) {
        if (isFinishing) return

        if (!message.isNullOrEmpty()) {
            progressDialog?.setMessage(message)
        } else {
            progressDialog?.setMessage(getString(R.string.paymentMethodSavingCreditCard))
        }
        progressDialog?.show()
    }
}
