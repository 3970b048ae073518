/*
 * Shows the user's gift card balance and a button that opens a web page for buying gift cards,
 * behind the authenticated base activity. onCreate inflates the layout and wires the button.
 * onAuthenticatedResume triggers the balance load. onNetworkDialogDismissed shows a loading state
 * and sends a GiftCardsRequest whose success callback sums every returned balance into the form.
 * The balanceLoaded flag, shared by those two methods, keeps the load to the first authenticated
 * resume.
 */
package org.welnovan.androidclient.app.activities.giftcards

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import java.math.BigDecimal
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.AuthenticatedActivity
import org.welnovan.androidclient.app.activities.AuthenticatedActivity.UnrecognizedAction
import org.welnovan.androidclient.app.activities.BaseActivity.PageInfo
import org.welnovan.androidclient.app.activities.common.WebViewActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.wallet.WalletBalance
import org.welnovan.androidclient.app.views.wallet.PromoGiftCardForm
import wallet.requests.GiftCardsRequest

/**
 * Simple screen that launches the gift card URL
 */
class AtomGiftCardActivity : AuthenticatedActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AtomGiftCardActivity::class.java))
        }
    }

    private val promoGiftCardForm: PromoGiftCardForm by lazy { findViewById(R.id.promoGiftCardForm) }
    private val shopGiftCardsButton: TextView by lazy { findViewById(R.id.shopGiftCardsButton) }
    private val buyUrl = "https://giftcard-shop.example/buy"

    /**
     * Set as soon as a load starts, not when it succeeds, so later resumes skip reloading even if
     * that first request produced no balance.
     */
    private var balanceLoaded = false

    override fun getPageInfo(): PageInfo {
        return PageInfo("SettingsGiftCards")
    }

    override fun getScreenTitle(): String {
        return getString(R.string.atomGiftCardsTitle)
    }

    override fun onNetworkDialogDismissed() {
        balanceLoaded = true
        promoGiftCardForm.showBalanceLoading()
        // The request starts itself when created
        object : GiftCardsRequest(this@AtomGiftCardActivity) {
            override fun onSuccess(giftCards: List<WalletBalance>) {
                // Adds the balances starting from zero, so an empty list shows 0, and balances of
                // 10.50 and 4.25 give the form 14.75.
                promoGiftCardForm.setBalance(giftCards.map { it.balance }.fold(BigDecimal.ZERO) { total, next -> total + next })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.atom_gift_card)

        promoGiftCardForm.setScreenType(PromoGiftCardForm.ScreenType.ATOM_PROFILE)

        shopGiftCardsButton.setOnClickListener {
            // Sends the click to analytics before opening the web view, which gets the loading
            // string as its third argument.
            AnalyticsEvents.EventHit()
                    .setClickLabel("ShopGiftCards")
                    .also { AtomAnalytics.getTracker("PageHits_prod").dispatch(it.toMap()) }

            WebViewActivity.start(this, buyUrl, getString(R.string.loading))
        }
    }

    override fun getUnrecognizedAction(): UnrecognizedAction {
        return UnrecognizedAction.AUTHENTICATE
    }

    override fun onAuthenticatedResume() {
        super.onAuthenticatedResume()
        if (balanceLoaded) return
        onNetworkDialogDismissed()
    }
}
