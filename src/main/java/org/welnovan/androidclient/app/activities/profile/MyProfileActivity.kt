/*
 * Shows the signed-in customer's profile tab and lets them link Google, Facebook, Amazon or
 * Snapchat accounts and cancel their subscription. On each onStart a logged-in customer's profile
 * and events are reloaded and bound into the cards, while a logged-out one is sent to sign-in
 * under request code 101. Each connect button starts a provider flow whose callback passes a token
 * to linkAccountOnUiThread, and a successful link updates CustomerSession and redraws the buttons
 * through applyIdentities. The profile load stores the latest plan's name, product id, period and
 * plan object, which confirmCancelPlan and cancelSubscription read later, so the cancel flow needs
 * a loaded plan first. onStop cancels the tracked pending requests.
 */
package org.welnovan.androidclient.app.activities.profile

import app.account.request.AccountAuthRequest
import app.account.request.LinkAccountRequest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.authorization.AuthCancellation
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.snap.loginkit.SnapLoginProvider
import com.snap.loginkit.exceptions.LoginException
import com.snap.loginkit.exceptions.UserDataException
import com.snap.loginkit.BitmojiQuery
import com.snap.loginkit.LoginStateCallback
import com.snap.loginkit.SnapLogin
import com.snap.loginkit.UserDataQuery
import com.snap.loginkit.UserDataResultCallback
import snapdata.UserDataResponse
import app.profile.ConnectedAccount as ConnectedAccountItem
import app.profile.ConnectedAccountsAdapter
import app.preferences.CustomerLoadTask
import app.preferences.PreferenceListResult
import app.preferences.PreferenceProductionsRequest
import app.databinding.MyProfileBinding
import request.MyEventsRequest
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.CredentialCallback
import org.welnovan.androidclient.app.activities.customer.SignInActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.activities.gateway.MainTabActivity
import org.welnovan.androidclient.app.activities.settings.HelpActivity
import org.welnovan.androidclient.app.activities.settings.MySettingsActivity
import org.welnovan.androidclient.app.analytics.ABTesting
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.catalog.SubscriptionPlan
import org.welnovan.androidclient.app.models.customer.CustomerResponse
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.customer.Identity
import org.welnovan.androidclient.app.models.customer.SnapProviderData
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import org.welnovan.androidclient.app.views.profile.PreferenceListLayout
import app.request.subscription.SubscriptionRequest

/**
 * Receives onItemSelected from preference list cards, and sits at index 4 of the main tabs.
 */
class MyProfileActivity : MainTabActivity(), PreferenceListLayout.PreferenceSelectionListener {
    /**
     * Inflated in onCreate, so every render path must run after onCreate.
     */
    private lateinit var binding: MyProfileBinding
    /**
     * Request handles are kept only so onStop can cancel them.
     */
    private var myEventsRequest: MyEventsRequest? = null
    private var productionRequest: PreferenceProductionsRequest? = null
    /**
     * Filled by fetchSnapUserData and passed to every LinkAccountRequest; it is never reset, so
     * the last Snapchat fetch goes with later links of other types too.
     */
    private var snapProviderData: SnapProviderData? = null
    /**
     * Set by each connect click handler before its flow starts; read only as the analytics label
     * when a link succeeds.
     */
    private var connectedProvider: String? = null
    /**
     * Rebuilt from scratch on each applyIdentities call and handed to a new adapter.
     */
    private val connectionItems = mutableListOf<ConnectedAccountItem>()
    private var connectedAccountsRecyclerView: RecyclerView? = null
    /**
     * Request code of the cancel-plan confirmation dialog, matched in onActivityResult, and
     * distinct from the sign-in code 101.
     */
    private val cancelRequestCode = 1
    /**
     * Name, product id and period come from the latest plan in the profile load; the name picks
     * the dialog message, the product id goes to analytics, and the period goes to
     * SubscriptionRequest.
     */
    private var subscriptionPlanName: String? = null
    private var productId: String? = null
    private var subscriptionPeriod: String? = null
    /**
     * lateinit, so reading it before a profile with a plan has loaded throws.
     */
    private lateinit var subscriptionPlan: SubscriptionPlan
    /**
     * Created in onCreate; besides showing progress, its showing state blocks a second cancel
     * while one is in flight.
     */
    private lateinit var progressDialog: ProgressDialog
    /**
     * Routes Facebook login results, which arrive through onActivityResult.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Amazon login context, created in onCreate and given resume events in onResume.
     */
    private var amazonAuthManager: com.amazon.identity.auth.device.api.workflow.RequestContext? = null
    private var snapCallback: LoginStateCallback? = null
    private var snapLoginProvider: SnapLogin? = null
    private var accountLinkRequest: LinkAccountRequest? = null

    private var customerProfileRequest: CustomerLoadTask? = null


    /**
     * "CustomerProfile" is also the category of the connection-success analytics event.
     */
    override fun getPageInfo(): BaseActivity.PageInfo {
        return BaseActivity.PageInfo("CustomerProfile")
    }

    /**
     * Logs the click, picks a confirmation message by plan name and opens a dialog whose answer
     * comes back to onActivityResult under cancelRequestCode. For "Megapass" with no prepaid end
     * date, current cycle 2 and a minimum of 6 cycles, 2 < 6 selects the early-cancel message; a
     * null billing cycle counts as cycle 0. Any other plan name gets an empty message.
     */
    fun confirmCancelPlan() {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("CancelPlan")
                .setStringValue(subscriptionPlanName)
                .putStringValue("value2", productId)
                .toMap()
        )
        val message = when (subscriptionPlanName) {
            "Megapass" -> {
                // A prepaid end date takes priority over the billing-cycle checks.
                val giftedUntil = getSubscriptionPlan().prepaidEndDate
                if (giftedUntil != null) {
                    getString(R.string.subs_plan_billing_details_confirm_cancel_gifted_message,
                        DateHelper.formatShortDate(giftedUntil))
                } else if ((getSubscriptionPlan().billingCycle?.currentCycle ?: 0) < getSubscriptionPlan().minimumSubContractCycles) {
                    // Still inside the plan's minimum billing period
                    getString(R.string.subs_plan_billing_details_confirm_early_cancel_message)
                } else {
                    // Past the minimum period, the message shows the current billing cycle's end
                    // date.
                    getString(R.string.subs_plan_billing_details_confirm_cancel_message,
                        DateHelper.formatShortDate(getSubscriptionPlan().billingCycle?.endDate))
                }
            }
            "ExtrasPlus" -> getString(R.string.subs_plan_billing_details_confirm_cancel_message_extrasplus,
                DateHelper.formatShortDate(getSubscriptionPlan().billingCycle?.endDate))
            else -> ""
        }
        DialogActivity.startDialogWithActions(this, getString(R.string.subs_plan_billing_details_confirm_cancel_title), message,
            getString(R.string.subs_plan_billing_details_confirm_cancel_confirm),
            getString(R.string.subs_plan_billing_details_confirm_cancel_dismiss), cancelRequestCode)
    }

    /**
     * Returning while the non-cancelable dialog shows stops a second tap from sending a second
     * cancel. The request object is not stored, so onStop does not cancel it.
     */
    private fun cancelSubscription() {
        if (progressDialog.isShowing) {
            return
        }
        progressDialog.show()
        object: SubscriptionRequest(this, subscriptionPeriod) {
            override fun onSuccess(result: Void?) {
                progressDialog.dismiss()
                // On success the result is set to OK and the profile reloads, so the plan card
                // shows the cancelled state.
                this@MyProfileActivity.setResult(Activity.RESULT_OK)
                onNetworkDialogDismissed()
            }

            override fun handleError(error: BaseRequest.RequestError): Boolean {
                progressDialog.dismiss()
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.EventHit()
                        .setCategory("ProfileDetailsConfirmCancel")
                        .setAction("Error")
                        .setLabel("SubsCancel")
                        .setStringValue(error.code)
                        .putStringValue("value2", error.description)
                        .toMap()
                )
                // Dismissing the dialog first keeps the screen usable after a failure; the error
                // is only logged here.
                return false
            }

        }
    }

    private fun connectFacebook() {
        // The result returns through onActivityResult into callbackManager and then to the
        // callback registered in onCreate, which links with the access token as "FBID".
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email", "user_mobile_phone"))
    }

    private fun connectGoogle() {
        // On success the ID token is linked as "GoogleUserId"; failures are only recorded to
        // Crashlytics and show no dialog.
        requestGoogleIdToken(object : CredentialCallback {
            override fun onTokenReceived(IdToken: String) {
                linkAccountOnUiThread("GoogleUserId", IdToken)
            }

            override fun onError(exception: Exception) {
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        })
    }

    /**
     * Nothing happens if the Snap provider was not created; on success snapCallback fetches user
     * data before any link is sent.
     */
    private fun connectSnapchat() {
        // The outcome reaches snapCallback, registered in onResume.
        snapLoginProvider?.startTokenGrant()
    }

    private fun showDialog(errorMessage: String) {
        // The message dialog is opened with an empty title.
        DialogActivity.startMessageDialog(this, "", errorMessage)
    }

    /**
     * Provider callbacks may arrive off the main thread, so the request is built inside
     * runOnUiThread and stored for onStop to cancel. linkType is one of "GoogleUserId",
     * "AmazonUserId", "FBID" or "SnapUserId"; Snapchat passes a null token and relies on
     * snapProviderData.
     */
    private fun linkAccountOnUiThread(linkType: String, linkToken: String?) {
        runOnUiThread {
            accountLinkRequest = object : LinkAccountRequest(this, linkType, linkToken, null, snapProviderData) {
                override fun onSuccess(result: AccountAuthRequest.AuthResponse) {
                    // Copied to a local so the nullable var can be smart-cast.
                    val provider = connectedProvider
                    if (provider != null) {
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                            AnalyticsEvents.EventHit()
                                .setCategory(this@MyProfileActivity.getPageInfo().categoryName)
                                .setAction("Event")
                                .setLabel(provider)
                                .setStringValue("ConnectionSuccess")
                                .toMap())
                    }

                    ABTesting.setUserType(ABTesting.UserType.ExistingUser)

                    // The session takes the linked account before the header is rebound from it.
                    CustomerSession.getInstance().applyAccount(result)

                    binding.userInfoHeader.bindContact()

                    val identityList = result.identities
                    // The response's identities redraw the buttons, so the new provider shows as
                    // connected without a profile reload.
                    applyIdentities(identityList)
                }

                // Every failure shows the "already connected" message whatever the error, and the
                // error itself may be null. The provider-side sign-in is then undone by link type:
                // Google calls onSignOutComplete, Amazon clears the session, Facebook logs out and
                // Snapchat clears its token, so the next attempt starts fresh. Returns true.
                override fun handleError(error: BaseRequest.RequestError?): Boolean {
                    // Makes the content view visible again after the failed attempt.
                    showProgressBar()
                    val errorMessage = getString(R.string.connectedAccountsAlreadyConnected)
                    showDialog(errorMessage)

                    val navigation = when (linkType) {
                        "GoogleUserId" -> "LinkGoogle"
                        "AmazonUserId" -> "LinkAmazon"
                        "FBID" -> "LinkFB"
                        "SnapUserId" -> "LinkSnapchat"
                        else -> "Unknown"
                    }

                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        AnalyticsEvents.EventHit()
                            .setAction("Error")
                            .setLabel(navigation)
                            .setStringValue(error?.code)
                            .putStringValue("value2", error?.description)
                            .toMap())

                    when (linkType) {
                        "GoogleUserId" -> onSignOutComplete()
                        "AmazonUserId" -> clearSession()
                        "FBID" -> LoginManager.getInstance().logOut()
                        "SnapUserId" -> disconnectSnap()
                    }

                    return true
                }
            }
        }
    }

    /**
     * Asks Snapchat for display name, external id and Bitmoji avatar id and 2D URL. A response
     * with null data records "Snapchat-Fetch-Empty" and shows a generic error. Otherwise the
     * display name and id are stored in a new SnapProviderData and linked as "SnapUserId" with no
     * token; the user object may be null, which leaves both fields null.
     */
    private fun fetchSnapUserData() {
        val avatarQuery = BitmojiQuery.newBuilder().withAvatarId().withTwoDAvatarUrl().build()
        val userDataQuery = UserDataQuery.newBuilder().withDisplayName().withExternalId().withBitmoji(avatarQuery).build()
        snapLoginProvider?.fetchUserData(userDataQuery, object : UserDataResultCallback {
            override fun onSuccess(userDataResult: UserDataResponse) {
                if (userDataResult.data == null) {
                    FirebaseCrashlytics.getInstance().recordException(Throwable("Snapchat-Fetch-Empty"))
                    showDialog(getString(R.string.genericErrorMessage))
                    return
                }
                val userData = userDataResult.data?.user
                snapProviderData = SnapProviderData()
                snapProviderData?.providerName = userData?.displayName
                snapProviderData?.providerId = userData?.id
                linkAccountOnUiThread("SnapUserId", null)
            }

            override fun onFailure(exception: UserDataException) {
                FirebaseCrashlytics.getInstance()
                    .recordException(Throwable("Snapchat-Fetch-Failure-" + exception.message + ":" + exception.statusCode))
                showDialog(getString(R.string.genericErrorMessage))
            }
        })
    }

    /**
     * The four connect handlers set connectedProvider first so a later link success is logged with
     * the right provider. The unused View parameter lets them be passed as function references to
     * setOnClickListener.
     */
    private fun onConnectGoogleClick(view: View?) {
        connectedProvider = "Google"
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
            .setClickLabel("ConnectGoogle")
            .toMap())
        connectGoogle()
    }

    private fun onConnectFacebookClick(view: View?) {
        connectedProvider = "Facebook"
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
            .setClickLabel("ConnectFB")
            .toMap())
        connectFacebook()
    }

    private fun onConnectAmazonClick(view: View?) {
        connectedProvider = "Amazon"
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
            .setClickLabel("ConnectAmazon")
            .toMap())
        authorizeAmazon()
    }

    private fun onConnectSnapClick(view: View?) {
        connectedProvider = "Snapchat"
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
            .setClickLabel("ConnectSnapchat")
            .toMap())
        connectSnapchat()
    }

    private fun onHelpClick(view: View?) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
            .setClickLabel("Help")
            .toMap())
        HelpActivity.launch(this)
    }

    /**
     * Finishing takes the profile off the back stack after settings opens.
     */
    private fun onSettingsClick(view: View?) {
        MySettingsActivity.start(this)
        finish()
    }

    /**
     * Requests the profile scope with an access-token grant. The result reaches the listener
     * registered on amazonAuthManager in onCreate, which links it as "AmazonUserId".
     */
    fun authorizeAmazon() {
        com.amazon.identity.auth.device.api.authorization.AuthorizationManager.authorize(
            AuthorizeRequest.Builder(amazonAuthManager).addScopes(com.amazon.identity.auth.device.api.authorization.ProfileScope.profile())
                .forGrantType(AuthorizeRequest.GrantType.ACCESS_TOKEN)
                .build()
        )
    }

    fun onSignOutComplete() {
        return
    }

    /**
     * A null profile is ignored; otherwise the content is made visible and the contact's
     * identities drive the buttons.
     */
    fun applyCustomerProfile(customerProfile: CustomerResponse?) {
        if (customerProfile == null) {
            return
        }

        showProgressBar()

        applyIdentities(customerProfile.customerContact.identities)
    }

    /**
     * Each flag is ORed over the list, so duplicates and unknown types are harmless. The connected
     * container is only ever shown here and the available container only ever hidden, only when
     * all four types are present. Connected providers get a hidden, disabled button with no
     * listener and an icon in the fixed order Google, Facebook, Amazon, Snapchat. For identities
     * [FBID, SnapUserId, FBID] this gives [Facebook, Snapchat] icons and leaves the Google and
     * Amazon buttons active.
     */
    fun applyIdentities(identityList: List<Identity>) {
        connectionItems.clear()
        var facebook = false
        var amazon = false
        var google = false
        var snap = false

        for (identity in identityList) {
            facebook = facebook || identity.identityType == "FBID"
            amazon = amazon || identity.identityType == "AmazonUserId"
            google = google || identity.identityType == "GoogleUserId"
            snap = snap || identity.identityType == "SnapUserId"
        }

        if (amazon || facebook || google || snap) {
            findViewById<ConstraintLayout>(R.id.connected_accounts_container).visibility = View.VISIBLE
        }

        if (amazon && facebook && google && snap) {
            findViewById<ConstraintLayout>(R.id.available_accounts_container).visibility = View.GONE
        }

        if (google) {
            binding.googleButton.visibility = View.GONE
            binding.googleButton.isEnabled = false
            binding.googleButton.text = getString(R.string.connected)
            binding.googleButton.contentDescription = getString(R.string.ada_profile_connected_with_google)
            binding.googleButton.setOnClickListener(null)
            connectionItems.add(ConnectedAccountItem(R.drawable.ic_google))
        } else {
            binding.googleButton.visibility = View.VISIBLE
            binding.googleButton.isEnabled = true
            binding.googleButton.text = getString(R.string.connect_with_google)
            binding.googleButton.contentDescription = getString(R.string.connect_with_google)
            binding.googleButton.setOnClickListener(::onConnectGoogleClick)
        }

        if (facebook) {
            binding.facebookButton.visibility = View.GONE
            binding.facebookButton.isEnabled = false
            binding.facebookButton.text = getString(R.string.connected)
            binding.facebookButton.contentDescription = getString(R.string.ada_profile_connected_with_facebook)
            binding.facebookButton.setOnClickListener(null)
            connectionItems.add(ConnectedAccountItem(R.drawable.ic_facebook_login_rounded))
        } else {
            binding.facebookButton.visibility = View.VISIBLE
            binding.facebookButton.isEnabled = true
            binding.facebookButton.text = getString(R.string.connect_with_facebook)
            binding.facebookButton.contentDescription = getString(R.string.connect_with_facebook)
            binding.facebookButton.setOnClickListener(::onConnectFacebookClick)
        }

        if (amazon) {
            binding.amazonButton.visibility = View.GONE
            binding.amazonButton.isEnabled = false
            binding.amazonButton.text = getString(R.string.connected)
            binding.amazonButton.contentDescription = getString(R.string.ada_profile_connected_with_amazon)
            binding.amazonButton.setOnClickListener(null)
            connectionItems.add(ConnectedAccountItem(R.drawable.ic_amazon_square))
        } else {
            binding.amazonButton.visibility = View.VISIBLE
            binding.amazonButton.isEnabled = true
            binding.amazonButton.text = getString(R.string.connect_with_amazon)
            binding.amazonButton.contentDescription = getString(R.string.connect_with_amazon)
            binding.amazonButton.setOnClickListener(::onConnectAmazonClick)
        }

        if (snap) {
            binding.snapchatButton.visibility = View.GONE
            binding.snapchatButton.isEnabled = false
            binding.snapchatButton.text = getString(R.string.connected)
            binding.snapchatButton.contentDescription = getString(R.string.ada_profile_connected_with_snapchat)
            binding.snapchatButton.setOnClickListener(null)
            connectionItems.add(ConnectedAccountItem(R.drawable.ic_snapchat))
        } else {
            binding.snapchatButton.visibility = View.VISIBLE
            binding.snapchatButton.isEnabled = true
            binding.snapchatButton.text = getString(R.string.connect_with_snapchat)
            binding.snapchatButton.contentDescription = getString(R.string.connect_with_snapchat)
            binding.snapchatButton.setOnClickListener(::onConnectSnapClick)
        }

        // A new horizontal layout manager and adapter are set on every call; the adapter holds the
        // same list that the next call clears.
        connectedAccountsRecyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val adapter = ConnectedAccountsAdapter(this.connectionItems)
        connectedAccountsRecyclerView?.adapter = adapter
    }

    /**
     * Runs from onStart and after a successful cancel. It starts the profile load and the events
     * load together; the handle is stored for onStop.
     */
    public override fun onNetworkDialogDismissed() {
        customerProfileRequest = object : CustomerLoadTask() {
            override fun onSuccess(customerProfile: CustomerResponse) {
                super.onSuccess(customerProfile)
                binding.loadingSpinner.hide()

                binding.userInfoHeader.bindContact()
                binding.subsPlanStatus.setSubscription(customerProfile)
                binding.myAvailRewardsCard.setRewardData(customerProfile)
                binding.myWatchlistCard.showItems(customerProfile.watchlist, customerProfile.watchlistMetadata, this@MyProfileActivity)
                binding.moviesIveSeenCard.showItems(customerProfile.identities?.filterNotNull(), customerProfile.watchedMetadata, this@MyProfileActivity)

                applyCustomerProfile(customerProfile)

                // With no latest plan the stored plan fields keep the values of an earlier load.
                val plan = customerProfile.latestPlan ?: return

                // programId is the name confirmCancelPlan compares with "Megapass" and
                // "ExtrasPlus".
                setplanName(plan.product?.planDetails?.programId)

                setproductId(plan.product?.productId)
                // The plan's id is what cancelSubscription sends as the period.
                setsubscriptionPeriod(plan.id)
                setSubscriptionPlan(plan)
            }
        }.also { it.execute() }
        loadMyEvents()
    }

    private fun loadMyEvents() {
        myEventsRequest = object: MyEventsRequest() {
            override fun onSuccess(myEvents: MyEventsRequest.MyEvents) {
                binding.myTicketsCard.showInvitations(myEvents)
            }
        }.also { it.requestMyEvents() }
    }

    /**
     * A null card is ignored; otherwise items for the card's group key and the chosen position are
     * bound back into that same card, and the request is stored for onStop.
     */
    override fun onItemSelected(productionListCard: PreferenceListLayout?, position: Int) {
        productionListCard ?: return
        val groupKey = productionListCard.groupKey
        productionRequest = object : PreferenceProductionsRequest(groupKey, position) {
            override fun onSuccess(result: PreferenceListResult) {
                productionListCard.bindItems(result.items, result.metadata)
            }
        }
    }

    override fun onTabReselected() {
        // Both calls are made so the content scrolls to the top.
        binding.contentView.fullScroll(View.FOCUS_UP)
        binding.contentView.smoothScrollTo(0, 0)
    }

    override fun getCurrentTabIndex(): Int {
        return 4
    }

    fun getProgressDialog(): ProgressDialog {
        return progressDialog
    }

    fun setProgressDialog(progressDialog: ProgressDialog) {
        this.progressDialog = progressDialog
    }

    /**
     * Throws if no plan has been stored yet, which confirmCancelPlan relies on not happening for
     * plan names it handles.
     */
    fun getSubscriptionPlan(): SubscriptionPlan {
        return subscriptionPlan
    }

    fun setSubscriptionPlan(subscriptionPlan: SubscriptionPlan) {
        this.subscriptionPlan = subscriptionPlan
    }

    fun setsubscriptionPeriod(subscriptionPeriod: String?) {
        this.subscriptionPeriod = subscriptionPeriod
    }

    fun setproductId(productId: String?) {
        this.productId = productId
    }

    fun setplanName(planName: String?) {
        subscriptionPlanName = planName
    }

    /**
     * Only makes the content view visible; used after a profile renders and after failed link or
     * Amazon attempts.
     */
    fun showProgressBar() {
        binding.contentView.visibility = View.VISIBLE
    }

    /**
     * Clears the Snap token after a failed Snapchat link.
     */
    fun disconnectSnap() {
        snapLoginProvider?.clearToken()
    }

    /**
     * Facebook gets the first look because callbackManager consumes its own request codes. Code
     * 101 is the sign-in result and closes the profile if still logged out. For code 1, RESULT_OK
     * logs "Confirm" and cancels the plan, while any other result logs "NotNow". All other codes
     * go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (callbackManager != null && callbackManager!!.onActivityResult(requestCode, resultCode, data)) {
            overridePendingTransition(0, 0)
        }
        else if (requestCode == 101) {
            if (!CustomerSession.isLoggedIn()) {
                finish()
            }
        }
        else if (requestCode == cancelRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.EventHit()
                        .setCategory("ProfileDetailsConfirmCancel")
                        .setClickLabel("Confirm")
                        .setStringValue(subscriptionPlanName)
                        .putStringValue("value2", productId)
                        .toMap()
                )
                cancelSubscription()
            }
            else {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.EventHit()
                        .setCategory("ProfileDetailsConfirmCancel")
                        .setClickLabel("NotNow")
                        .setStringValue(subscriptionPlanName)
                        .putStringValue("value2", productId)
                        .toMap()
                )
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Registers the Facebook, Amazon and Snapchat callbacks before any connect button can run, and
     * builds the progress dialog that cancelSubscription needs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MyProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        connectedAccountsRecyclerView = findViewById(R.id.profile_connected_accounts_recyclerview)

        setupTabs()
        snapLoginProvider = SnapLoginProvider.get(this)

        // A launch from the quick-action shortcut is logged and recorded as the session's launch
        // source.
        if (intent.getBooleanExtra("shortcutlaunch", false)) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                .setCategory("QuickActionMenu")
                .setAction("Event")
                .setLabel("MyTickets")
                .toMap())

            CustomerSession.getInstance().launchSource = "QuickActionMenu"
        }

        // Facebook callback
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // The access token string is linked as "FBID".
                linkAccountOnUiThread("FBID", loginResult.accessToken.token)
            }

            override fun onCancel() {

            }

            override fun onError(exception: FacebookException) {
                // The exception message is added to the event only when present.
                if (exception.message != null) {

                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        AnalyticsEvents.EventHit()
                            .setAction("FacebookException")
                            .setStringValue(exception.message)
                            .toMap())
                } else {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        AnalyticsEvents.EventHit()
                            .setAction("FacebookException")
                            .toMap())

                }
            }
        })

        // Amazon callback
        amazonAuthManager = com.amazon.identity.auth.device.api.workflow.RequestContext.create(this)
        amazonAuthManager?.registerListener(object : com.amazon.identity.auth.device.api.authorization.AuthorizeListener {
            override fun onSuccess(result: AuthorizeResult) {
                // The Amazon access token is linked as "AmazonUserId".
                linkAccountOnUiThread("AmazonUserId", result.accessToken)
            }

            override fun onError(error: AuthError) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.EventHit()
                        .setAction("AmazonException")
                        .setStringValue(error.toString())
                        .toMap())
                // Errors and cancellations both make the content view visible again.
                showProgressBar()
            }

            override fun onCancel(cancellation: AuthCancellation) {
                showProgressBar()
            }
        })

        // Snap callback
        snapCallback = object : LoginStateCallback {
            // A granted token is only the first step; user data is fetched, and that fetch does
            // the linking.
            override fun onSuccess(accessToken: String) {
                fetchSnapUserData()
            }

            override fun onLogout() {

            }

            override fun onFailure(exception: LoginException) {
                // Login failures are only recorded, with no dialog.
                FirebaseCrashlytics.getInstance().recordException(Throwable("Connect Snapchat Failed"))
            }

            override fun onStart() {

            }
        }

        // No transition animation for a logged-out visit, since onStart will finish and open
        // sign-in.
        if (!CustomerSession.isLoggedIn()) {
            overridePendingTransition(0, 0)
        }

        // Indeterminate and non-cancelable, so the user cannot dismiss it while a cancel request
        // runs.
        progressDialog = ProgressDialog(this)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.setMessage(getString(R.string.subs_plan_billing_details_cancel_subscription))
    }

    /**
     * Removing the Snap callback here pairs with adding it in onResume, so it listens only while
     * the activity is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        val snapCallback = snapCallback
        if(snapCallback != null) {
            val snapLoginProvider = snapLoginProvider
            if(snapLoginProvider != null) {
                snapLoginProvider.removeLoginStateCallback(snapCallback)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwards resume to the Amazon request context so it can deliver an authorization result
        // to the listener.
        amazonAuthManager?.onResume()
        val snapCallback = snapCallback
        if(snapCallback != null) {
            val snapLoginProvider = snapLoginProvider
            if(snapLoginProvider != null) {
                snapLoginProvider.addLoginStateCallback(snapCallback)
            }
        }
    }

    /**
     * Runs on every return to the screen, so the profile reloads each time; a logged-out customer
     * is finished and sent to sign-in with code 101.
     */
    override fun onStart() {
        super.onStart()
        if (CustomerSession.isLoggedIn()) {
            onNetworkDialogDismissed()
        }
        else {
            finish()
            SignInActivity.startWithAmazon(this@MyProfileActivity, true, 101)
        }
    }

    /**
     * Cancels and clears the four tracked requests; the subscription cancel and the Snapchat fetch
     * are not tracked here.
     */
    override fun onStop() {
        super.onStop()

        if (customerProfileRequest != null) {
            customerProfileRequest!!.cancel()
            customerProfileRequest = null
        }
        if (myEventsRequest != null) {
            myEventsRequest!!.cancel()
            myEventsRequest = null
        }
        if (accountLinkRequest != null ) {
            accountLinkRequest!!.cancel()
            accountLinkRequest = null
        }
        if(productionRequest != null) {
            productionRequest!!.cancel()
            productionRequest = null
        }
    }

    /**
     * No up button on this top-level tab; the help and settings buttons are wired here.
     */
    override fun setupToolbar() {
        setSupportActionBar(toolbar)
        val supportActionBar = supportActionBar
        actionBar = supportActionBar
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        binding.helpMenuButton.setOnClickListener(::onHelpClick)
        binding.settingsMenuButton.setOnClickListener(::onSettingsClick)
    }

    /**
     * Page views are tracked only for logged-in customers.
     */
    override fun shouldTrackPageView(): Boolean {
        return CustomerSession.isLoggedIn()
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(createIntent(context))
            (context as Activity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        @JvmStatic
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, MyProfileActivity::class.java)
            // REORDER_TO_FRONT brings an existing profile instance forward instead of stacking a
            // new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            return intent
        }
    }
}
