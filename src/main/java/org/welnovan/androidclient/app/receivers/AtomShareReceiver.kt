/*
 * Receives a broadcast from the share chooser and logs which target app the user picked. It reads
 * the chosen component from Intent.EXTRA_CHOSEN_COMPONENT and the share type from a private extra,
 * then sends a "ShareSheet"/"Selection" event to the "PageHits_prod" tracker.
 */
package org.welnovan.androidclient.app.receivers

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics

class AtomShareReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Null when the intent is null or carries no chosen component; the event is still sent,
        // with null package and class values.
        val clickedComponent = intent?.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
        val shareType = intent?.getStringExtra(EXTRA_SHARE_TYPE)

        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setCategory("ShareSheet")
                .setAction("Selection")
                .setLabel(shareType)
                .setStringValue(clickedComponent?.packageName)
                .putStringValue("value2", clickedComponent?.shortClassName)
                .toMap()
        )
    }

    companion object {

        /**
         * The sender must put the share type under this same key, or the label is null.
         */
        private val EXTRA_SHARE_TYPE = "extra_share_type"
    }
}
