/*
 * Lists the format names from a ShowtimeFilter passed in the intent, one tappable row each, and
 * marks the row equal to selectedFormat. Tapping a row logs the click with its index and finishes
 * with RESULT_OK and the format name in the result intent. Close finishes with RESULT_CANCELED.
 * The launcher starts it for a result with request code 10012 and a slide-up animation, and every
 * exit slides down.
 */
package org.welnovan.androidclient.app.activities.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.BaseActivity.PageInfo
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.common.ShowtimeFilter

class PickShowtimeFilterActivity : BaseActivity() {

    val showtimeFiltersList by lazy {
        findViewById<LinearLayout>(R.id.showtimeFiltersList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pick_showtime_filter)

        findViewById<ImageView>(R.id.dismissButton).setOnClickListener { onDismissClicked(it) }

        // If the extra is missing, no rows are added and only the close button works.
        val filters = intent.getParcelableExtra<ShowtimeFilter>(Launcher.EXTRA_FILTER_BUNDLE)
        if (filters != null) {
            filters.formats.forEachIndexed { index, format ->
                View.inflate(this, R.layout.common_filter_selector_item, showtimeFiltersList)
                (showtimeFiltersList.getChildAt(showtimeFiltersList.childCount - 1) as TextView).apply {
                    text = format
                    isSelected = format == filters.selectedFormat
                    // index is the format's position in filters.formats and is only sent to
                    // analytics.
                    setOnClickListener { onFilterClicked(format, index, it) }
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, R.anim.slide_down)
    }

    private fun onDismissClicked(v: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            EventHit()
                .setClickLabel("Close")
                .toMap()
        )
        dismiss()
    }

    private fun onFilterClicked(filter: String, position: Int, v: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            EventHit()
                .setClickLabel(filter)
                .setIntValue(position)
                .toMap()
        )
        finishWithFilter(formatName = filter)
    }

    private fun dismiss() {
        setResult(Activity.RESULT_CANCELED)
        finish()
        overridePendingTransition(0, R.anim.slide_down)
    }

    override fun getPageInfo(): PageInfo {
        return PageInfo("FormatPicker")
    }

    override fun onNetworkDialogDismissed() {

    }

    fun finishWithFilter(formatName: String) {
        val intent = Intent()
        // The caller reads the chosen format from the result under EXTRA_FILTER_FORMAT_NAME.
        intent.putExtra(Launcher.EXTRA_FILTER_FORMAT_NAME, formatName)
        setResult(Activity.RESULT_OK, intent)
        finish()
        overridePendingTransition(0, R.anim.slide_down)
    }

    /**
     * Launcher for this activity
     */
    companion object Launcher {

        /**
         * The caller and this activity share these keys, for the filter passed in and the format
         * sent back.
         */
        const val EXTRA_FILTER_BUNDLE = "showtimeFilter"
        const val EXTRA_FILTER_FORMAT_NAME = "selectedFilter"

        fun start(context: Context, showtimeFilter: ShowtimeFilter) {
            val intent = Intent(context, PickShowtimeFilterActivity::class.java)
            intent.putExtra(EXTRA_FILTER_BUNDLE, showtimeFilter)
            (context as Activity).startActivityForResult(intent, 10012)
            context.overridePendingTransition(
                R.anim.slide_up,
                0
            )
        }
    }
}
