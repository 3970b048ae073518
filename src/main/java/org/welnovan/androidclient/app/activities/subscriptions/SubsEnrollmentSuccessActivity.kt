/*
 * Shows the confirmation screen after a subscription enrollment, with its layout chosen from the
 * programId passed in the launching intent. Launcher.start stores productId and programId as
 * extras, and onCreate reads them back into non-null fields before wiring the close and browse
 * buttons. Every button click and every resume sends a hit to the "PageHits_prod" tracker, with
 * programId as the string value and productId under "value2". Back presses are ignored, so the
 * user leaves only through the two buttons.
 */
package org.welnovan.androidclient.app.activities.subscriptions

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.gateway.HomeActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents

class SubsEnrollmentSuccessActivity : BaseActivity() {

    /**
     * Null ids are still put as extras; onCreate reads them back as empty strings.
     */
    companion object Launcher {
        fun start(context: Context, productId: String?, programId: String?) {
            val intent = Intent(context, SubsEnrollmentSuccessActivity::class.java).apply {
                putExtra("productId", productId)
                putExtra("programId", programId)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var productId: String
    private lateinit var programId: String

    private fun onCloseClick(ignored: View) {
        val tracker = AtomAnalytics.getTracker("PageHits_prod")
        tracker.dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("Close")
                .setStringValue(programId)
                .putStringValue("value2", productId)
                .toMap()
        )
        finish()
    }

    /**
     * Sends the click hit first and then opens home, without calling finish here, unlike
     * onCloseClick.
     */
    private fun onBrowseMoviesClick(ignored: View) {
        val tracker = AtomAnalytics.getTracker("PageHits_prod")
        tracker.dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("BrowseMovies")
                .setStringValue(programId)
                .putStringValue("value2", productId)
                .toMap()
        )
        HomeActivity.start(this, false)
    }

    override fun getPageInfo(): BaseActivity.PageInfo? = null

    override fun onNetworkDialogDismissed() {
        // nothing to do
    }

    override fun onBackPressed() {
        // back press is disabled on this screen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // orEmpty turns a missing extra into "", so both lateinit fields are set before any click
        // handler or onResume reads them.
        productId = intent.getStringExtra("productId").orEmpty()
        programId = intent.getStringExtra("programId").orEmpty()

        setContentView(
            when {
                // For example, "Megapass" selects the megapass layout and "ExtrasPlus" the
                // extrasplus one. Any other value, including "", falls to the else branch.
                programId == "Megapass" -> AppResources.layout.subs_enrollment_success_megapass
                programId == "ExtrasPlus" -> AppResources.layout.subs_enrollment_success_extrasplus
                else -> AppResources.layout.empty_activity
            }
        )

        findViewById<ImageView>(AppResources.id.closeButton).setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(AppResources.id.browseMoviesButton).setOnClickListener { onBrowseMoviesClick(it) }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to this screen sends another page-view hit.
        AtomAnalytics.logAndSetCategory("SubsWelcome")

        val tracker = AtomAnalytics.getTracker("PageHits_prod")
        tracker.dispatch(
            AnalyticsEvents.PageViewHit().setStringValue(programId).putStringValue("value2", productId).toMap()
        )
    }
}
