/*
 * Lets the user choose between two marketplace ids, "CANADA" and "US", and returns the choice to
 * the caller as an activity result. Launcher.start opens the screen with the current id in the
 * "marketPlaceId" extra, and onCreate reads it back, using "US" if the extra is missing. Each
 * option click overwrites marketplaceId and calls updateSelection to move the highlight. Save logs
 * CAD or USD and returns marketplaceId in the same extra with RESULT_OK.
 */
package org.welnovan.androidclient.app.activities.atomcredit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.PageViewHit
import org.welnovan.androidclient.app.analytics.AtomAnalytics

class AtomCreditCurrencyActivity : BaseActivity() {

    private lateinit var marketplaceId: String
    private val cadOption by lazy { findViewById<ConstraintLayout>(AppResources.id.optionCAD) }
    private val usdOption by lazy { findViewById<ConstraintLayout>(AppResources.id.optionUSD) }
    private val saveButton by lazy { findViewById<TextView>(AppResources.id.saveButton) }
    private val settingsLabel = "Settings"

    override fun getPageInfo(): BaseActivity.PageInfo? {
        return null
    }

    override fun getScreenTitle() = getString(AppResources.string.atom_credit_preload_currency)

    override fun onNetworkDialogDismissed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResources.layout.atom_credit_currency_activity)

        // Whatever id arrives is kept unchanged until an option is clicked, even one that is
        // neither "CANADA" nor "US".
        marketplaceId = intent.getStringExtra("marketPlaceId") ?: "US"
        updateSelection()

        cadOption.setOnClickListener { onCanadaClicked(it) }
        usdOption.setOnClickListener { onUsClicked(it) }
        saveButton.setOnClickListener { onSaveClicked(it) }
    }

    override fun onResume() {
        super.onResume()
        AtomAnalytics.logAndSetCategory("AtomCashPreloadCurrency")
        AtomAnalytics.getTracker("PageHits_prod").dispatch(PageViewHit().putStringValue("value2", settingsLabel).toMap())
    }

    fun onCanadaClicked(view: View) {
        marketplaceId = "CANADA"
        updateSelection()
    }

    fun onUsClicked(view: View) {
        marketplaceId = "US"
        updateSelection()
    }

    fun onSaveClicked(view: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            EventHit()
                .setClickLabel("Save")
                .setStringValue(if (marketplaceId == "CANADA") "CAD" else "USD")
                .putStringValue("value2", settingsLabel)
                .toMap()
        )
        val intent = Intent().putExtra("marketPlaceId", marketplaceId)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Exactly one option is selected at a time, and any id other than "CANADA" selects USD. For
     * example, an incoming "MX" highlights USD and logs "USD" on save, but "MX" is still returned
     * if the user saves without clicking an option.
     */
    private fun updateSelection() {
        if (marketplaceId == "CANADA") {
            cadOption.isSelected = true
            usdOption.isSelected = false
        } else {
            cadOption.isSelected = false
            usdOption.isSelected = true
        }
    }

    companion object Launcher {
        /**
         * The caller gets the chosen id back in onActivityResult under requestCode, in the
         * "marketPlaceId" extra.
         */
        fun start(activity: Activity, requestCode: Int, marketplaceId: String) {
            val intent =
                Intent(activity, AtomCreditCurrencyActivity::class.java).putExtra("marketPlaceId", marketplaceId)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
