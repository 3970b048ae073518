/*
 * Lists the venues for a subscription plan and lets the user pick one before enrollment. Venues
 * that take part in the plan's program can be selected, and all other venues are shown as coming
 * soon. The caller passes the plan as the "subscription" extra through start(). onCreate reads the
 * program id and either builds a venue request or shows an error dialog, and a successful response
 * fills both lists through populateVenues. selectedIndex is shared by the row click listener and
 * the select button, and the result codes from enrollment or the error dialog decide when this
 * screen finishes.
 */
package org.welnovan.androidclient.app.activities.subscriptions

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.common.WebViewActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.models.catalog.Product
import org.welnovan.androidclient.app.models.catalog.VenueDetails
import org.welnovan.androidclient.app.request.BaseRequest
import app.request.subscription.CircuitVenuesRequest
import viewitems.ViewItem
import app.content.ContentListAdapter
import w4.SubsVenueViewItem

class SubsSelectVenueActivity : BaseActivity() {

    /**
     * The two request codes let onActivityResult tell a returning enrollment screen apart from the
     * closed error dialog.
     */
    private val enrollRequestCode = 1
    private val errorRequestCode = 2

    private var programId: String? = null
    /**
     * A value of -1 means no venue is chosen. Row clicks set it to the adapter position, and the
     * select button reads it.
     */
    var selectedIndex = -1

    lateinit var subsPlan: Product
    lateinit var availableVenuesAdapter: ContentListAdapter
    lateinit var loadingSpinner: ContentLoadingProgressBar

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // A successful enrollment is passed back to whoever started this screen as RESULT_OK,
            // and this screen closes.
            requestCode == enrollRequestCode && resultCode == Activity.RESULT_OK -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            // The error dialog is only shown when the program id is not usable, so closing it ends
            // the screen whatever its result code is.
            requestCode == errorRequestCode -> {
                finish()
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the extra is missing, an empty Product is used instead. Its planDetails would then
        // usually give a null programId, which leads to the error path below.
        subsPlan = intent.getParcelableExtra("subscription") ?: Product()
        programId = subsPlan.planDetails?.programId
        // Only the "Megapass" and "ExtrasPlus" program ids get the venue layout. Any other id,
        // including null, gets the empty layout.
        val layoutId = if (programId == "Megapass" || programId == "ExtrasPlus") R.layout.subs_venues_extrasplus else R.layout.empty_activity
        setContentView(layoutId)
        if (programId == "Megapass" || programId == "ExtrasPlus") {
            onNetworkDialogDismissed()
        } else {
            // The exception message carries the rejected id, for example
            // "SubsVenues-programId-Invalid-null" when the plan has no program id.
            FirebaseCrashlytics.getInstance().recordException(Throwable("SubsVenues-programId-Invalid-$programId"))
            showInvalidProgramError()
        }
        setContentView(layoutId)
        loadingSpinner = findViewById(R.id.loadingSpinner)
    }

    override fun getPageInfo(): BaseActivity.PageInfo? {
        return null
    }

    override fun onResume() {
        super.onResume()
        AtomAnalytics.logAndSetCategory("SubsPickVenue")
        AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.PageViewHit().setStringValue(programId).toMap())
    }

    override fun onNetworkDialogDismissed() {
        // Nothing happens when programId is null. Otherwise a CircuitVenuesRequest is built with
        // this activity and "SHOWPLACE", and the callbacks below handle its outcome.
        programId?.let { programId ->
            object : CircuitVenuesRequest(this@SubsSelectVenueActivity, "SHOWPLACE") {

                override fun onSuccess(response: List<VenueDetails?>?) {
                    // Null entries are dropped. A null response leaves result null, so both lists
                    // passed on are null and the empty message is shown.
                    val result = response?.filterNotNull()
                    // Venues taking part in the program can be picked; all others are listed as coming soon
                    val availableVenues = result?.filter { venue ->
                        venue.programIds?.contains(programId) == true
                    }
                    // This is the complement of the filter above, so each venue lands in exactly
                    // one list. A venue with null programIds, or one listing only "ExtrasPlus"
                    // while the program is "Megapass", is shown as coming soon.
                    val comingSoonVenues = result?.filter { venue ->
                        venue.programIds?.contains(programId) != true
                    }
                    loadingSpinner.hide()
                    populateVenues(availableVenues, comingSoonVenues)
                }

                // The error is logged and the spinner hidden, and the base request class decides
                // the return value and any further handling.
                override fun handleError(errorResponse: BaseRequest.RequestError?): Boolean {
                    FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
                    loadingSpinner.hide()
                    return super.handleError(errorResponse)
                }

            }
        }
    }

    private fun showInvalidProgramError() {
        DialogActivity.startDialog(this, "", getString(R.string.subs_program_invalid_program_error), errorRequestCode)
    }

    /**
     * Builds or hides the available and coming-soon sections, shows the empty message, wires the
     * FAQ link, and sets up the select button that starts enrollment.
     */
    fun populateVenues(venues: List<VenueDetails>?, comingSoonTheaters: List<VenueDetails>?) {
        val selectButton = findViewById<TextView>(R.id.selectVenueButton)
        val availableVenuesList = findViewById<RecyclerView>(R.id.availableVenuesList)
        val availableVenuesHeader = findViewById<TextView>(R.id.availableVenuesHeader)
        val availableVenuesSection = findViewById<Group>(R.id.availableVenuesSection)
        val comingSoonVenuesList = findViewById<RecyclerView>(R.id.comingSoonVenuesList)
        val comingSoonTheatersSection = findViewById<Group>(R.id.comingSoonSection)

        if (venues != null && venues.any()) {
            val adapterItems = mutableListOf<SubsVenueViewItem>()
            venues.forEach { venueDetails ->
                adapterItems.add(SubsVenueViewItem(venueDetails))
            }
            availableVenuesAdapter = ContentListAdapter(adapterItems, object : ContentListAdapter.OnItemClickListener {

                override fun onItemClick(viewItem: ViewItem, position: Int) {
                    // The old selection is cleared only if it still points inside the adapter's
                    // contents, so a stale index never touches a missing row.
                    if (selectedIndex != -1 && selectedIndex < availableVenuesAdapter.contents.size) {
                        (availableVenuesAdapter.contents[selectedIndex] as SubsVenueViewItem).isSelected = false
                    }
                    (viewItem as SubsVenueViewItem).isSelected = true
                    selectedIndex = position
                    // Redraw all rows so the previous selection is cleared as well
                    availableVenuesAdapter.notifyDataSetChanged()
                    selectButton.setEnabled(true)
                    selectButton.text = getString(R.string.next)
                }

            })
            availableVenuesList.layoutManager = LinearLayoutManager(this)
            availableVenuesList.adapter = availableVenuesAdapter
            // The header text is a plural chosen by the venue count, so one venue and three venues
            // get different wording.
            availableVenuesHeader.text = resources.getQuantityString(R.plurals.subs_venues_available_venues_header, venues.size)
            availableVenuesSection.visibility = View.VISIBLE
        } else {
            availableVenuesSection.visibility = View.GONE
        }

        if (comingSoonTheaters != null && comingSoonTheaters.any()) {
            val comingSoonVenueItems = mutableListOf<SubsVenueViewItem>()
            comingSoonTheaters.forEach { venueDetails ->
                comingSoonVenueItems.add(SubsVenueViewItem(venueDetails, isSelectable = false))
            }
            // No click listener is given here, so coming-soon rows never change selectedIndex.
            val comingSoonVenuesAdapter: ContentListAdapter = ContentListAdapter(comingSoonVenueItems)
            comingSoonVenuesList.layoutManager = LinearLayoutManager(this)
            comingSoonVenuesList.adapter = comingSoonVenuesAdapter
            comingSoonTheatersSection.visibility = View.VISIBLE
        } else {
            comingSoonTheatersSection.visibility = View.GONE
        }

        // The empty message appears only when both lists are null or empty. Nothing in this method
        // hides it again.
        if ((comingSoonTheaters == null || comingSoonTheaters.isEmpty()) && (venues == null || venues.isEmpty())) {
            findViewById<TextView>(R.id.emptyMessage).visibility = View.VISIBLE
        }

        // Update help link
        if (!TextUtils.isEmpty(subsPlan.metadata?.faqUrl)) {
            findViewById<TextView>(R.id.venuesHelpLink).setOnClickListener {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("Questions").setStringValue(programId).toMap())
                // The query string is always added to the end of faqUrl as it stands, so a URL
                // that already has a query would end up with a second "?".
                val urlString = subsPlan.metadata?.faqUrl + "?ref=appwebview&source=android"
                WebViewActivity.start(this, urlString, getString(R.string.loading).uppercase(Locale.getDefault()))
            }
        } else {
            findViewById<TextView>(R.id.venuesHelpLink).visibility = View.GONE
        }

        selectButton.setOnClickListener {
            // The button does nothing until a row has been clicked. If there were no available
            // venues, selectedIndex stays -1 and the check stops before the adapter is read.
            if (selectedIndex != -1 && selectedIndex < availableVenuesAdapter.contents.size) {
                val selectedVenueId = (availableVenuesAdapter.contents[selectedIndex] as SubsVenueViewItem).venueDetails.venueId
                AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("SelectTheater").setStringValue(programId).putStringValue("value2", selectedVenueId).toMap())
                // Enrollment is started with enrollRequestCode, so a RESULT_OK from it closes this
                // screen as well.
                SubsEnrollmentActivity.start(this, subsPlan, preferredVenueId = selectedVenueId, requestCode = enrollRequestCode)
            }
        }
    }

    companion object Starter {

        /**
         * Sends the plan as the "subscription" extra that onCreate reads, and starts this screen
         * for a result so the caller learns whether enrollment succeeded.
         */
        fun start(activity: Activity, subscription: Product, requestCode: Int) {
            val intent = Intent(activity, SubsSelectVenueActivity::class.java)
            intent.putExtra("subscription", subscription)
            activity.startActivityForResult(intent, requestCode)
        }

    }

}
