/*
 * Collects a customer's name, phone and email to finish sign-up, then returns them to the calling
 * screen as an activity result. The companion's launch starts this screen for a result and passes
 * an account type and optional provider data as extras. onCreate reads both extras and prefills
 * the name, either from the provider name or from the shared CustomerName instance. When a
 * provider token is present, onCreate also shows the avatar. submit packs the trimmed fields into
 * a UserProvidedData, returns it with the account type under RESULT_OK and closes the screen.
 */
package org.welnovan.androidclient.app.activities.customer

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.telephony.PhoneNumberUtils
import android.view.Menu
import android.view.View
import android.widget.TextView
import app.databinding.CustomerCreateProfileBinding
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.common.WebViewActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.models.customer.CustomerName
import org.welnovan.androidclient.app.models.customer.Identity
import org.welnovan.androidclient.app.models.customer.SnapProviderData
import org.welnovan.androidclient.app.models.customer.UserProvidedData

class CompleteProfileActivity : FormActivity() {
    override fun getScreenTitle(): String = getString(AppResources.string.create_your_profile)

    /**
     * Read from the launch intent and passed back unchanged in the result intent.
     */
    var accountType: String? = null
    /**
     * Assigned in onCreate, so reading it before then throws. It falls back to an empty
     * SnapProviderData when no extra was sent.
     */
    lateinit var snapProviderData: SnapProviderData

    private lateinit var binding: CustomerCreateProfileBinding
    /**
     * Resolved lazily on first access, which happens only after the layout has been set.
     */
    private val termsOfUseLink: TextView by lazy { findViewById(AppResources.id.termsOfUseLink) }
    private val privacyPolicyLink: TextView by lazy { findViewById(AppResources.id.privacyPolicyLink) }

    override fun onNetworkDialogDismissed() {
    }

    override fun submit() {
        val userProvidedData = UserProvidedData().apply {
            // The first name goes into key and the last name into value. Both are trimmed, so a
            // field holding only spaces is sent as an empty string.
            key = binding.firstName.text.toString().trim()
            value = binding.lastName.text.toString().trim()
            // If identities is null, the safe calls add neither the phone nor the email.
            identities?.add(
                Identity("Phone", PhoneNumberUtils.stripSeparators(binding.phoneIdentity.text.toString().trim())),
            )
            identities?.add(
                Identity("Email", binding.emailIdentity.text.toString().trim()),
            )
        }

        val data =
            Intent().apply {
                putExtra("userProvidedData", userProvidedData)
                putExtra("account_type", accountType)
            }

        // The click is logged before the result is set and the screen finishes.
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("SignUp")
                .toMap(),
        )
        // The caller receives this intent with the requestCode it gave to launch.
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to the layout FormActivity set, so its submit button is the one the form enables.
        binding = CustomerCreateProfileBinding.bind(findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))

        accountType = intent.getStringExtra("account_type")
        snapProviderData = intent.getParcelableExtra<SnapProviderData>("snap_data") ?: SnapProviderData()
        if (!snapProviderData.providerName.isNullOrEmpty()) {
            snapProviderData.providerName?.let { name ->
                // Split the provider's full name into first and last name
                name.split(Regex("\\s"), 2)
                    .let {
                        binding.firstName.setText(it.first())
                        if (it.size > 1) {
                            binding.lastName.setText(it[1])
                        }
                    }
            }
        } else {
            // Only fields that are non-null are copied, so a missing last name leaves that field
            // as the layout provides it.
            CustomerName.getInstance().let { customerName ->
                customerName.firstName?.let { binding.firstName.setText(it) }
                customerName.lastName?.let { binding.lastName.setText(it) }
            }
        }

        // The token is passed to setImageURL as the avatar's address. The avatar becomes visible
        // only when a token exists.
        snapProviderData.providerToken?.let {
            binding.avatar.root.setImageURL(it)
            binding.avatar.root.visibility = View.VISIBLE
        }

        binding.phoneIdentity.addTextChangedListener(PhoneNumberFormattingTextWatcher())

        watchTextFields(binding.firstName, binding.lastName, binding.phoneIdentity, binding.emailIdentity)
        termsOfUseLink.setOnClickListener { onTermsOfUseClick(this, it) }
        privacyPolicyLink.setOnClickListener { onPrivacyPolicyClick(this, it) }

        // This screen never asks for a password.
        binding.passwordFields.visibility = View.GONE
    }

    override fun getPageInfo(): BaseActivity.PageInfo = BaseActivity.PageInfo("CompleteProfile")

    override fun getLayoutId(): Int = AppResources.layout.customer_create_profile

    /**
     * Returns true without adding items, so the menu is empty.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean = true

    companion object Launcher {
        @JvmStatic
        fun launch(
            activity: Activity,
            accountType: String,
            snapProviderData: SnapProviderData?,
            requestCode: Int,
        ) {
            val intent =
                Intent(activity, CompleteProfileActivity::class.java).apply {
                    putExtra("account_type", accountType)
                    putExtra("snap_data", snapProviderData)
                    // With CLEAR_TOP and SINGLE_TOP, an instance already on top of the stack is
                    // reused instead of a second one being stacked.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * The view argument is unused. The activity supplies both the context and the resources.
         */
        @Suppress("UNUSED_PARAMETER")
        fun onTermsOfUseClick(
            activity: CompleteProfileActivity,
            view: View,
        ) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                    .setClickLabel("TOU")
                    .toMap(),
            )
            WebViewActivity.start(
                activity,
                "https://www.moviesite.example" + activity.resources.getString(AppResources.string.tosURL),
                null,
            )
        }

        @Suppress("UNUSED_PARAMETER")
        fun onPrivacyPolicyClick(
            activity: CompleteProfileActivity,
            view: View,
        ) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                    .setClickLabel("PrivacyPolicy")
                    .toMap(),
            )
            WebViewActivity.start(
                activity,
                "https://www.moviesite.example" + activity.resources.getString(AppResources.string.privacyURL),
                null,
            )
        }
    }
}
