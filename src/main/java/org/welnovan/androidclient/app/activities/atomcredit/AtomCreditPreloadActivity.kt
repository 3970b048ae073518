/*
 * Runs a purchase flow for credit products, paid either with Google Pay through Braintree or with
 * a stored payment method. onCreate reads the launch extras, creates the Braintree, Google Pay and
 * device-data clients, and builds the products request. onAuthenticatedStart then loads or
 * redisplays the payment methods. The product list's selection sets the buy button's price, and
 * purchase either asks Google Pay for a nonce or submits the order directly; the Google Pay
 * listener feeds its nonce into the same order path. checkoutData and checkoutSelections hold
 * state across these steps, and numbered request codes route child screens' results through
 * onActivityResult.
 */
package org.welnovan.androidclient.app.activities.atomcredit

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.DataCollector
import com.braintreepayments.api.GooglePayCardNonce
import com.braintreepayments.api.GooglePayClient
import com.braintreepayments.api.GooglePayListener
import com.braintreepayments.api.GooglePayRequest
import com.braintreepayments.api.PaymentMethodNonce
import com.google.android.gms.wallet.TransactionInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.math.BigDecimal
import java.util.ArrayList
import java.util.LinkedList
import org.welnovan.androidclient.app.activities.AuthenticatedActivity
import org.welnovan.androidclient.app.activities.checkout.PaymentMethodSelectorActivity
import org.welnovan.androidclient.app.activities.dialog.BottomDialogActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.activities.wallet.AddPaymentMethodActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.PageViewHit
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.catalog.Product
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle
import org.welnovan.androidclient.app.models.checkout.CheckoutSelections
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.orders.OrderSummary
import org.welnovan.androidclient.app.models.wallet.PaymentMethod
import org.welnovan.androidclient.app.models.wallet.PaymentMethod.DefaultPaymentType
import org.welnovan.androidclient.app.request.orders.OrderProcessor
import org.welnovan.androidclient.app.viewhelpers.CheckoutOrderHelper
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter
import org.welnovan.androidclient.app.views.atomcredit.AtomCreditCurrencySelector
import org.welnovan.androidclient.app.views.checkout.PaymentMethodView
import app.content.ContentListAdapter
import app.request.wallet.AtomCashProductsRequest
import app.ui.wallet.AtomCreditPreloadItem
import viewitems.ViewItem
import wallet.requests.BraintreeTokenProvider
import wallet.requests.PaymentMethodsRequest

class AtomCreditPreloadActivity : AuthenticatedActivity() {
    /**
     * Set by markGooglePayFailed. purchase checks it together with an empty payment list and, when
     * both hold, shows the not-found dialog instead of buying.
     */
    private var googlePayFailed = false
    private lateinit var originMetric: String
    private lateinit var marketPlaceId: String
    /**
     * Optional extra passed to the products request. When it is set, an empty product list gets
     * the specific empty-products message rather than the generic error.
     */
    private var minAmount: String? = null
    /**
     * Set when a screen returns a newly added instrument id, so the next onAuthenticatedStart
     * reloads the list. loadPaymentMethods clears it again.
     */
    private var paymentMethodAdded = false
    private var progressDialog: ProgressDialog? = null
    private var startTimeMillis: Long = 0
    private var paymentMethodsRequest: PaymentMethodsRequest? = null
    private var productsRequest: AtomCashProductsRequest? = null
    private lateinit var atomCreditProductsAdapter: ContentListAdapter
    private var orderProcessor: OrderProcessor? = null
    /**
     * Position of the highlighted product. onNetworkDialogDismissed resets it to 0 before each
     * product load, so the first item starts highlighted.
     */
    private var selectedIndex: Int = 0

    private val productsList by lazy { findViewById<RecyclerView>(org.welnovan.androidclient.app.R.id.atomCreditProductsList) }
    private val buyButton by lazy { findViewById<TextView>(org.welnovan.androidclient.app.R.id.buyButton) }
    private val currencySelector by lazy { findViewById<AtomCreditCurrencySelector>(org.welnovan.androidclient.app.R.id.currencySelector) }
    private val paymentMethodView by lazy { findViewById<PaymentMethodView>(org.welnovan.androidclient.app.R.id.paymentMethod) }
    private val headerView by lazy { findViewById<View>(org.welnovan.androidclient.app.R.id.header) }

    private lateinit var braintreeClient: BraintreeClient
    private lateinit var googlePayClient: GooglePayClient
    private lateinit var dataCollector: DataCollector

    /**
     * Holds the payment-method list and the device data sent with the order. Its list is replaced
     * on each load, with earlier Google Pay entries carried over.
     */
    private val checkoutData = CheckoutDataBundle()
    /**
     * Here shippingMethodId holds the chosen payment instrument id. customerId and promoCode carry
     * the Google Pay nonce and card label, or null for a stored method.
     */
    private val checkoutSelections = CheckoutSelections()
    private var selectedProduct: Product? = null

    /**
     * Applied once as the default by refreshPaymentMethodView and then nulled, so later refreshes
     * keep the user's own choice.
     */
    private var defaultPaymentInstrumentId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(org.welnovan.androidclient.app.R.layout.atom_credit_preload_activity)

        (headerView as Toolbar).setNavigationIcon(org.welnovan.androidclient.app.R.drawable.ic_close_black)

        // The user cannot cancel it. It is shown while payment methods load and while an order is
        // submitted, and is closed by markGooglePayFailed, resetPurchaseUi, order confirmation or
        // onStop.
        progressDialog = ProgressDialog(this).apply {
            isIndeterminate = true
            setCancelable(false)
        }

        // Missing extras fall back to "None" for the metric and "US" for the marketplace id, so
        // these lateinit fields are always set before use.
        originMetric = intent.getStringExtra("originMetric") ?: "None"
        marketPlaceId = intent.getStringExtra("marketPlaceId") ?: "US"
        minAmount = intent.getStringExtra("minAmount")
        defaultPaymentInstrumentId = intent.getStringExtra("defaultPaymentInstrumentId")

        if (intent.getBooleanExtra("showCurrencySelector", false)) {
            setupCurrencySelector()
        }

        buyButton.setOnClickListener { purchase() }

        // The Google Pay client and the data collector are both built on this Braintree client, so
        // it has to exist first.
        braintreeClient = BraintreeClient(this, BraintreeTokenProvider(this))
        googlePayClient = GooglePayClient(this, braintreeClient)
        dataCollector = DataCollector(braintreeClient)

        // Builds the first products request through the same path that a currency change uses.
        onNetworkDialogDismissed()
    }

    /**
     * Cancels any requests still in flight and re-enables the buy button, so an interrupted
     * purchase doesn't leave the dialog up or the button locked on return.
     */
    override fun onStop() {
        super.onStop()
        productsRequest?.cancel()
        paymentMethodsRequest?.cancel()
        orderProcessor?.cancelRequests()

        progressDialog?.cancel()

        buyButton.isEnabled = true
    }

    override fun getPageInfo() = null

    override fun onAuthenticatedResume() {
        super.onAuthenticatedResume()
        AtomAnalytics.logAndSetCategory("AtomCashPreload")
        AtomAnalytics.getTracker("PageHits_prod").dispatch(PageViewHit().putStringValue("value2", originMetric).toMap())
    }

    override fun onAuthenticatedStart() {
        super.onAuthenticatedStart()

        // Reloads when a method was just added or when no list is held yet (null or empty).
        // Otherwise it only redisplays the cached list, which keeps a choice made in the selector
        // screen.
        if (paymentMethodAdded || checkoutData.paymentMethods?.isNotEmpty() != true) {
            loadPaymentMethods()
        } else {
            refreshPaymentMethodView()
        }
    }

    override fun onNetworkDialogDismissed() {
        selectedIndex = 0
        // The request gets the current marketPlaceId and minAmount, and its success callback fills
        // the product list.
        productsRequest = object : AtomCashProductsRequest(this, marketPlaceId, minAmount) {
            override fun onSuccess(result: List<Product>) {
                populateProducts(result)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 1 is the add-payment screen. Clearing the list and the selected id makes
        // onAuthenticatedStart reload and fall back to the default method.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            checkoutSelections.shippingMethodId = null
            checkoutData.paymentMethods?.clear()
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Code 2 is the selector screen. A picked id becomes the default, and when it equals
            // GooglePay (ignoring case) the Google Pay entry is flagged as default too. A newly
            // added id forces a reload instead.
            if (data != null && data.hasExtra("selectedPaymentMethodId")) {
                val paymentMethods = checkoutData.paymentMethods as List<PaymentMethod?>?
                checkoutSelections.shippingMethodId = data.getStringExtra("selectedPaymentMethodId")
                PaymentMethod.setGooglePayDefault(paymentMethods, "GooglePay".equals(checkoutSelections.shippingMethodId, ignoreCase = true))
                PaymentMethod.setDefaultPaymentMethod(paymentMethods, checkoutSelections.shippingMethodId)
            } else if (data != null && data.hasExtra("addedPaymentMethodId")) {
                checkoutSelections.shippingMethodId = data.getStringExtra("addedPaymentMethodId")
                paymentMethodAdded = true
            }
        } else if (requestCode == 3) {
            // Code 3 is the dialog for an empty or failed product list, so the screen closes along
            // with it.
            finish()
            overridePendingTransition(0, org.welnovan.androidclient.app.R.anim.slide_down)
        } else if (requestCode == 4) {
            // Code 4 is the success sheet. Closing it reports RESULT_OK to the caller of start.
            AtomAnalytics.getTracker("PageHits_prod").dispatch(EventHit().setCategory("AtomCashPreloadSuccess").setClickLabel("Close").putStringValue("value2", originMetric).toMap())
            setResult(Activity.RESULT_OK)
            finish()
            overridePendingTransition(0, org.welnovan.androidclient.app.R.anim.slide_down)
        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            // Code 5 is the currency screen. Only a different marketplace id updates the selector
            // and reloads products; picking the same one changes nothing.
            val newMarketPlaceId = data?.getStringExtra("marketPlaceId")
            if (newMarketPlaceId != null && marketPlaceId != newMarketPlaceId) {
                marketPlaceId = newMarketPlaceId

                setupCurrencySelector()
                onNetworkDialogDismissed()
            }
        } else if (requestCode == 6) {
            // Code 6 is the no-payment-instrument dialog. Any result opens the add-payment screen,
            // whose result comes back as code 1.
            AddPaymentMethodActivity.start(this, 1)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, org.welnovan.androidclient.app.R.anim.slide_down)
    }

    /**
     * Also called after a marketplace change; each call replaces the click listener, shows the
     * current currency and makes the selector visible.
     */
    private fun setupCurrencySelector() {
        currencySelector.setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(EventHit().setClickLabel("SelectCurrencyType").putStringValue("value2", originMetric).toMap())
            AtomCreditCurrencyActivity.start(this, 5, marketPlaceId)
        }

        currencySelector.setCurrency(marketPlaceId)
        currencySelector.setVisibility(View.VISIBLE)
    }

    private fun populateProducts(products: List<Product>) {
        // Empty results close the screen through the dialog's code 3. Which message is shown
        // depends on whether a minimum amount was requested.
        if (products.isEmpty()) {
            if (minAmount != null) {
                DialogActivity.startDialog(this, "", getString(org.welnovan.androidclient.app.R.string.atom_credit_preload_error_empty_products), 3)
            } else {
                DialogActivity.startDialog(this, "", getString(org.welnovan.androidclient.app.R.string.genericErrorMessage), 3)
            }
            return
        }

        // Marks only the item at selectedIndex as selected. After a reload that index is 0, so the
        // first product is highlighted.
        val items = ArrayList<AtomCreditPreloadItem>()
        var i = 0
        for (product in products) {
            items.add(AtomCreditPreloadItem(product, i == selectedIndex))
            i += 1
        }

        atomCreditProductsAdapter = ContentListAdapter(items, object : ContentListAdapter.OnItemClickListener {
            override fun onItemClick(viewItem: ViewItem, pos: Int) {
                // Clears the previous highlight only while its index is still within the list,
                // then marks the tapped item. Example: moving from 0 to 2 unselects item 0,
                // selects item 2 and redraws the whole list.
                if (selectedIndex != -1 && selectedIndex < atomCreditProductsAdapter.contents.size) {
                    (atomCreditProductsAdapter.contents[selectedIndex] as AtomCreditPreloadItem).selected = false
                }
                (viewItem as AtomCreditPreloadItem).selected = true
                selectedIndex = pos
                atomCreditProductsAdapter.notifyDataSetChanged()

                // The tapped product becomes the purchase target, and the button text is rebuilt
                // with its formatted base price.
                selectedProduct = products[pos]
                buyButton.setText(
                    getString(
                        org.welnovan.androidclient.app.R.string.atom_credit_buy_button,
                        PriceFormatter.formatCurrency(selectedProduct?.offer?.basePrice)
                    )
                )
            }
        })

        productsList.layoutManager = LinearLayoutManager(this@AtomCreditPreloadActivity)
        productsList.adapter = atomCreditProductsAdapter

        // Makes the first product the purchase target, matching the highlight set above when
        // selectedIndex is 0.
        selectedProduct = products[0]

        buyButton.isEnabled = true
        buyButton.text = getString(
            org.welnovan.androidclient.app.R.string.atom_credit_buy_button,
            PriceFormatter.formatCurrency(selectedProduct?.offer?.basePrice)
        )
    }

    /**
     * Shows the progress dialog, then hands off to setupGooglePayment when the request succeeds;
     * that method closes the dialog again.
     */
    private fun loadPaymentMethods() {
        startTimeMillis = System.currentTimeMillis()
        paymentMethodAdded = false
        progressDialog?.setMessage(getString(org.welnovan.androidclient.app.R.string.checkout_updating_payment_details))
        progressDialog?.show()

        paymentMethodsRequest = object : PaymentMethodsRequest(this) {
            override fun onSuccess(paymentMethods: MutableList<PaymentMethod?>?) {
                // Google Pay entries are collected from the old list before it is replaced, so
                // they survive the swap and are appended after the returned methods.
                val googlePaySub = LinkedList<PaymentMethod>()

                checkoutData.paymentMethods?.forEach {
                    if ((it as PaymentMethod).getPaymentMethodType() == "GooglePay") {
                        googlePaySub.add(it)
                    }
                }

                checkoutData.paymentMethods = paymentMethods

                checkoutData.paymentMethods.addAll(googlePaySub)

                setupGooglePayment()
            }
        }
    }

    /**
     * Returns early once the activity is finishing. Otherwise it ensures the list has a Google Pay
     * entry, closes the loading state, and refreshes the view. It then registers the listener that
     * turns a card nonce into an order and starts device data collection. Any exception is logged,
     * reported, shown as a wallet error, and unlocks the button.
     */
    private fun setupGooglePayment() {
        if (isFinishing) {
            return
        }

        try {
            // setDefaultPaymentType runs before the entry is added, while the list may still be
            // empty. So a SERVER default in the session can become GOOGLEPAY, and the new entry is
            // then created as the default.
            if (PaymentMethod.findGooglePay(checkoutData.paymentMethods) == null) {
                val defaultPaymentType = DefaultPaymentType.GOOGLEPAY
                setDefaultPaymentType(defaultPaymentType)
                checkoutData.paymentMethods.add(PaymentMethod.createGooglePay(defaultPaymentType == CustomerSession.getInstance().defaultPaymentType))
            }

            markGooglePayFailed()

            googlePayClient.setListener(object : GooglePayListener {
                override fun onGooglePaySuccess(paymentMethodNonce: PaymentMethodNonce) {
                    // Only a card nonce goes on: its string goes into customerId, the card type
                    // prefixed with GooglePay- goes into promoCode, and the order is submitted.
                    // Any other nonce type, or a failure, only unlocks the button.
                    if (paymentMethodNonce is GooglePayCardNonce) {
                        checkoutSelections.customerId = paymentMethodNonce.getString()
                        checkoutSelections.promoCode = "GooglePay-" + paymentMethodNonce.getCardType()
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(EventHit().setAction("Event").setLabel("GooglePayBTFinish").toMap())
                        submitAtomCreditOrder()
                    } else {
                        resetPurchaseUi()
                    }
                }

                override fun onGooglePayFailure(error: Exception) {
                    resetPurchaseUi()
                }
            })

            // The collected device data is stored in checkoutData.comments, where it travels with
            // the order built later.
            dataCollector.collectDeviceData(this) { deviceData, err -> checkoutData.comments = deviceData }
        } catch (exception: Exception) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(EventHit().setAction("Error").setLabel("BTException").setStringValue(exception.message).toMap())
            markGooglePayFailed()
            FirebaseCrashlytics.getInstance().recordException(exception)
            DialogActivity.startMessageDialog(this, "", getString(org.welnovan.androidclient.app.R.string.orderErrorWallet, "Google Pay"))
            resetPurchaseUi()
        }
    }

    /**
     * Sets the flag, closes the progress dialog and redraws the payment view. setupGooglePayment
     * calls it on both its normal path and its exception path.
     */
    private fun markGooglePayFailed() {
        googlePayFailed = true

        progressDialog?.cancel()

        refreshPaymentMethodView()
    }

    private fun refreshPaymentMethodView() {
        // The id from the launch extras is applied as the default only on the first refresh.
        if (defaultPaymentInstrumentId != null) {
            PaymentMethod.setDefaultPaymentMethod(checkoutData.paymentMethods, defaultPaymentInstrumentId)
            defaultPaymentInstrumentId = null
        }

        var paymentMethod: PaymentMethod?
        val paymentMethods = checkoutData.paymentMethods as List<PaymentMethod?>?

        if (PaymentMethod.isGooglePayUsable(paymentMethods)) {
            // A usable Google Pay entry is taken outright. Otherwise the loop takes the instrument
            // matching the selected id or, when no id is selected, the first one marked as
            // default.
            paymentMethod = PaymentMethod.findGooglePay(paymentMethods)
        } else {
            paymentMethod = null
            for (pm in paymentMethods!!) {
                // && binds tighter than ||, so this reads as (an id is set and matches) or (no id
                // is set and this one is the default).
                if (checkoutSelections.shippingMethodId != null && pm!!.getPaymentInstrumentId() == checkoutSelections.shippingMethodId || checkoutSelections.shippingMethodId == null && pm!!.isUseAsDefault) {
                    paymentMethod = pm
                    break
                }
            }
        }

        // When nothing matched, a placeholder of type None is bound, and tapping it opens the
        // add-payment screen under code 1.
        if (paymentMethod == null) {
            val addPaymentMethod = PaymentMethod()
            addPaymentMethod.setPaymentMethodType("None")

            paymentMethodView.bindPaymentMethod(addPaymentMethod)
            paymentMethodView.setOnClickListener {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(EventHit().setClickLabel("AddPaymentMethod").putStringValue("value2", originMetric).toMap())
                AddPaymentMethodActivity.start(this@AtomCreditPreloadActivity, 1)
            }
        } else {
            val shippingMethodId = paymentMethod!!.getPaymentInstrumentId()
            paymentMethodView.bindPaymentMethod(paymentMethod)
            val pays = paymentMethods as List<PaymentMethod>
            paymentMethodView.setOnClickListener {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(EventHit().setClickLabel("SelectPaymentMethod").putStringValue("value2", originMetric).toMap())
                // Opens the selector with the full list and the current instrument id; its result
                // comes back as request code 2.
                PaymentMethodSelectorActivity.launchWithPromotion(
                    this@AtomCreditPreloadActivity,
                    pays,
                    shippingMethodId,
                    shippingMethodId,
                    2,
                    true,
                    null,
                    checkoutData.showtimeInfo?.showtime?.isWalmart ?: false
                )
            }
            // Storing the shown instrument's id keeps later refreshes on the same method.
            checkoutSelections.shippingMethodId = paymentMethod!!.getPaymentInstrumentId()
        }

        paymentMethodView.setVisibility(View.VISIBLE)
    }

    /**
     * Asks Google Pay for the given amount and currency, requiring only a billing address. The
     * outcome arrives through the listener registered in setupGooglePayment.
     */
    private fun requestGooglePayPayment(amount: String, currency: String) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(EventHit().setAction("Event").setLabel("GooglePayBTStart").toMap())

        val googlePayRequest = GooglePayRequest()
        googlePayRequest.setTransactionInfo(
            TransactionInfo.newBuilder()
                .setTotalPrice(amount)
                .setTotalPriceStatus(3)
                .setCurrencyCode(currency)
                .build()
        )
        googlePayRequest.setShippingAddressRequired(false)
        googlePayRequest.setBillingAddressRequired(true)
        googlePayRequest.setPhoneNumberRequired(false)
        googlePayClient.requestPayment(this, googlePayRequest)
    }

    /**
     * Builds a one-product order from checkoutData, checkoutSelections and selectedProduct, and
     * sends it through preloadAtomCredit. Only confirmation, onOrderError and onRequestFailed
     * change the screen; the preview, completion and showOrderError callbacks only record a marker
     * exception.
     */
    private fun submitAtomCreditOrder() {
        orderProcessor = object : OrderProcessor(this) {
            override fun onPreviewLoaded(previewData: OrderSummary?) {
                FirebaseCrashlytics.getInstance().recordException(Exception("AtomCreditPreload-handleOrderPreview"))
            }

            override fun onOrderConfirmed(confirmationEmail: String?) {
                // Confirmation closes the progress dialog and opens the success sheet, whose
                // return is handled as code 4.
                progressDialog?.cancel()

                showPurchaseSuccess()
            }

            override fun onOrderComplete(orderId: String?, customerSessionId: String?) {
                FirebaseCrashlytics.getInstance().recordException(Exception("AtomCreditPreload-handleOrderFulfilled"))
            }

            override fun showOrderError(area: OrderProcessor.OrderRecoveryArea?, message: String?, enabled: Boolean, errorId: String?) {
                FirebaseCrashlytics.getInstance().recordException(Exception("AtomCreditPreload-handleOrderProcessingError"))
            }

            override fun onOrderError(area: OrderProcessor.OrderRecoveryArea?, errCode: String?) {
                // The button is unlocked first, then errCode is shown as the dialog message.
                resetPurchaseUi()
                DialogActivity.startMessageDialog(this@AtomCreditPreloadActivity, "", errCode)
            }

            override fun onRequestFailed() {
                FirebaseCrashlytics.getInstance().recordException(Exception("AtomCreditPreload-handleOrderCreationFailure"))
                resetPurchaseUi()
            }
        }

        orderProcessor!!.preloadAtomCredit(
            CheckoutOrderHelper.createSingleProductOrder(
                checkoutData,
                checkoutSelections,
                selectedProduct
            )
        )
    }

    /**
     * Shared exit for failed or abandoned purchases: it hides progress and lets the user tap buy
     * again.
     */
    private fun resetPurchaseUi() {
        progressDialog?.cancel()
        buyButton.isEnabled = true
    }

    private fun showPurchaseSuccess() {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(PageViewHit().setCategory("AtomCashPreloadSuccess").putStringValue("value2", originMetric).toMap())

        BottomDialogActivity.launch(this, getString(org.welnovan.androidclient.app.R.string.cha_ching),
            getString(org.welnovan.androidclient.app.R.string.atom_credit_added, selectedProduct?.productName), 4)
    }

    /**
     * With Google Pay flagged failed and an empty list, it shows the not-found dialog (code 6) and
     * stops. With no selected product it does nothing. Otherwise it locks the button, shows
     * progress, and either requests Google Pay or submits directly.
     */
    private fun purchase() {
        val paymentMethods: List<PaymentMethod?>? = checkoutData.paymentMethods as List<PaymentMethod?>?

        if (googlePayFailed && paymentMethods?.isEmpty() == true) {
            DialogActivity.startDialogWithMessageRes(this, org.welnovan.androidclient.app.R.string.orderErrorPaymentInstrumentNotFound, 6)
            return
        }

        if (selectedProduct != null) {
            buyButton.isEnabled = false
            progressDialog?.setMessage(getString(org.welnovan.androidclient.app.R.string.checkout_completing_order))
            progressDialog?.show()

            AtomAnalytics.getTracker("PageHits_prod").dispatch(EventHit().setClickLabel("Submit").setStringValue(selectedProduct?.productId).putStringValue("value2", originMetric).toMap())
            if (PaymentMethod.isGooglePayUsable(paymentMethods)) {
                // The total is rounded to two places using half-even rounding, so a base price of
                // 12.5 gives "12.50" and 10.125 gives "10.12".
                val amount = selectedProduct!!.offer.basePrice.setScale(2, BigDecimal.ROUND_HALF_EVEN).toString()
                val currency = selectedProduct!!.offer.currencyCode

                requestGooglePayPayment(amount, currency)
            } else {
                // Clearing these makes sure a nonce from an earlier Google Pay attempt is not sent
                // with a stored-method order.
                checkoutSelections.customerId = null
                checkoutSelections.promoCode = null
                submitAtomCreditOrder()
            }
        }
    }

    private fun setDefaultPaymentType(defaultPaymentType: DefaultPaymentType) {
        // The session's default type changes only when the list is empty and the session still has
        // the SERVER default; otherwise the existing default is kept.
        val paymentMethods = checkoutData.paymentMethods as List<PaymentMethod?>?

        if (paymentMethods?.isEmpty() == true && CustomerSession.getInstance().defaultPaymentType == DefaultPaymentType.SERVER) {
            CustomerSession.getInstance().defaultPaymentType = defaultPaymentType
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, originMetric: String, requestCode: Int, marketPlaceId: String, showCurrencySelector: Boolean, minAmount: String? = null, defaultPaymentInstrumentId: String? = null) {
            val intent = Intent(activity, AtomCreditPreloadActivity::class.java)
            intent.putExtra("originMetric", originMetric)
            intent.putExtra("marketPlaceId", marketPlaceId)
            intent.putExtra("showCurrencySelector", showCurrencySelector)
            minAmount?.let { intent.putExtra("minAmount", minAmount) }
            defaultPaymentInstrumentId?.let { intent.putExtra("defaultPaymentInstrumentId", defaultPaymentInstrumentId) }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
