/*
 * Runs a dialog-style screen whose layout a subclass supplies through layoutResId, fading in on
 * open and fading out on both dismiss and back.
 */
package org.welnovan.androidclient.app.activities.common

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.os.Bundle
import android.view.View
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit

/**
 * Base class for Dialog screens with dismiss button
 */
abstract class DialogInfoActivity : BaseActivity() {



    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(android.R.anim.fade_in, 0)
        super.onCreate(savedInstanceState)
        // The layout must contain btnDismiss, and layoutResId is read here, so it must be ready
        // before super.onCreate returns.
        setContentView(layoutResId)
        findViewById<View>(R.id.btnDismiss).setOnClickListener { view ->
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    EventHit()
                        .setAction("Dismiss")
                        .toMap()
                )
                finish()
                // Called after finish so the closing screen fades out instead of using the default
                // exit animation.
                overridePendingTransition(0, android.R.anim.fade_out)
            }
    }

    abstract val layoutResId: Int

    fun onPermissionDeclined() {}


    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, android.R.anim.fade_out)
    }
}
