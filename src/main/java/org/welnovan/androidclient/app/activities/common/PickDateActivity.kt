/*
 * Lets the user pick a day number from a list and stores the choice in CustomerSession through
 * setLaunchCount. When the intent carries a production or venue id, it asks DateListRequest for
 * the dates and lists the response. Otherwise, or when the request fails, it lists the defaults 0
 * to 6. Each list item is marked selected when its number equals the session's current
 * getLaunchCount value. Both picking a date and closing finish with RESULT_OK and a slide-down
 * animation, matching the slide-up used by the launcher.
 */
package org.welnovan.androidclient.app.activities.common

import app.content.ContentListAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dates.DateItem
import viewitems.ViewItem
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.BaseActivity.PageInfo
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.request.ShowtimeDatesRequest

class PickDateActivity : BaseActivity(), ContentListAdapter.OnItemClickListener {
    /**
     * The lazy lookups resolve on first access, so they must not be read before setContentView.
     */
    val dismissButton by lazy {
        findViewById<ImageView>(R.id.dismissButton)
    }
    val datePickerOptions by lazy {
        findViewById<RecyclerView>(R.id.datePickerOptions)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pick_date)

        dismissButton.setOnClickListener { onDismissClicked(it) }

        // The network request is skipped only when both extras are null or empty; with
        // productionId "" and venueId "42", the request is still made.
        if (intent.getStringExtra("productionId").isNullOrEmpty() && intent.getStringExtra("venueId").isNullOrEmpty()) {
            showDates()
        } else {
            onNetworkDialogDismissed()
        }
    }

    /**
     * onCreate calls this to start the request, and as an override it also runs whenever
     * BaseActivity invokes it.
     */
    override fun onNetworkDialogDismissed() {

        val productionId = intent.getStringExtra("productionId")
        val venueId = intent.getStringExtra("venueId")

        if (productionId != null || venueId != null) {
            // The request keeps this activity and calls showDates when it succeeds or fails.
            DateListRequest(productionId, venueId, this)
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

    /**
     * The cast relies on showDates filling the adapter only with DateItem objects.
     */
    override fun onItemClick(viewItem: ViewItem, position: Int) {
        val day = (viewItem as DateItem).day

        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            EventHit()
                .setClickLabel("Date")
                .setStringValue(day.toString())
                .toMap()
        )
        // Stores the picked day, which showDates reads back to mark the selected row the next time
        // it runs.
        CustomerSession.getInstance().setLaunchCount(day)
        dismiss()
    }

    private fun dismiss() {
        // Both the close button and a date pick end here, so the caller gets RESULT_OK either way.
        setResult(Activity.RESULT_OK)
        finish()
        overridePendingTransition(0, R.anim.slide_down)
    }

    override fun getPageInfo(): PageInfo {
        return PageInfo("DatePicker")
    }

    class DateListRequest(
        productionId: String?,
        venueId: String?,
        val activity: PickDateActivity
    ) : ShowtimeDatesRequest(productionId, venueId) {
        override fun onSuccess(response: List<Int>?) {
            activity.showDates(response)
        }

        override fun handleError(request: BaseRequest.RequestError): Boolean {
            // Any error falls back to the default day list, and the method returns true to the
            // request.
            activity.showDates()
            return true
        }
    }

    /**
     * Numbers are converted to Int; for dates [2, 5] with a launch count of 5, it builds two items
     * and only the second is selected. A null or empty list gives the seven defaults 0 to 6.
     */
    fun showDates(dates: List<Number>? = null) {
        val dateItems = mutableListOf<DateItem>()
        val currentlySelected = CustomerSession.getInstance().getLaunchCount()
        if (!dates.isNullOrEmpty()) {
            for (index in dates) {
                val dateNumber = index.toInt()
                dateItems.add(
                    DateItem(
                        dateNumber,
                        currentlySelected == dateNumber
                    )
                )
            }
        } else {
            for (index in 0..6) {
                dateItems.add(
                    DateItem(
                        index,
                        currentlySelected == index
                    )
                )
            }
        }
        val adapter = ContentListAdapter(dateItems, this)
        datePickerOptions.layoutManager = LinearLayoutManager(this)
        datePickerOptions.adapter = adapter
    }

    /**
     * Launcher for this activity
     */
    companion object Launcher {
        /**
         * context must be an Activity, because the cast used for the transition throws otherwise.
         */
        fun start(context: Context, productionId: String?, venueId: String?) {
            val intent = Intent(context, PickDateActivity::class.java)
            intent.putExtra("productionId", productionId)
            intent.putExtra("venueId", venueId)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(
                R.anim.slide_up,
                0
            )
        }
    }
}
