/*
 * Shows a fixed info screen from the verified review layout. Its close button sends a Dismiss
 * click hit, finishes the activity and fades it out. start opens it from any context, and
 * onNetworkDialogDismissed does nothing here.
 */
package org.welnovan.androidclient.app.activities.common

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents

class VerifiedReviewInfoActivity : BaseActivity() {

    override fun getPageInfo(): PageInfo = PageInfo("VerifiedReviewInfo")

    override fun onNetworkDialogDismissed() {
        // NOP
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResources.layout.verified_review_info_dialog)

        // Close button
        this.findViewById<ImageView>(AppResources.id.closeButton).setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("Dismiss").toMap())

            finish()
            // Called right after finish, so leaving the screen uses a fade-out with no enter
            // animation for the screen beneath.
            overridePendingTransition(0, android.R.anim.fade_out)
        }

    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, VerifiedReviewInfoActivity::class.java))
        }
    }

}
