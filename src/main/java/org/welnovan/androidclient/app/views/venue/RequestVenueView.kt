/*
 * Shows a request prompt for venues that are not supported and lets a signed-in customer ask to be
 * told when the venue becomes available. setVenue stores the venue and sets the view's visibility
 * and the button's text and enabled state. A button click goes to requestVenue, which either sends
 * the user to sign-in or builds a ConfirmRequestTask. On success the task marks the venue
 * requested, calls setVenue again to disable the button, logs an analytics hit and shows a
 * confirmation dialog.
 */
package org.welnovan.androidclient.app.views.venue

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import dialogs.ConfirmRequestVenueDialog
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.activities.customer.SignInActivity
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.models.catalog.Venue
import org.welnovan.androidclient.app.models.customer.CustomerSession
import venues.VenueRequestTask

class RequestVenueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var venue: Venue

    init {
        LayoutInflater.from(context).inflate(AppResources.layout.request_venue, this, true)
    }

    companion object {
        @JvmName("_onRequestButtonClicked")
        @JvmStatic
        private fun RequestVenueView.onRequestButtonClicked(view: View?) {
            requestVenue()
        }
    }

    fun requestVenue() {
        // A click before setVenue has run finds no venue and does nothing.
        if (!::venue.isInitialized) {
            return
        }

        if (CustomerSession.isLoggedIn()) {
            // A venue that is already requested gets no second task.
            if (!venue.isRequested) {
                ConfirmRequestTask(venue.venueId)
            }
        } else {
            // The context is cast to Activity, so this view must be hosted in an Activity context.
            SignInActivity.startWithAmazon(context as Activity, true, 0)
        }
    }

    fun setVenue(venue: Venue) {
        this.venue = venue
        // The view is visible only for unsupported venues: when isSupported is true, the whole
        // view is hidden.
        visibility = if (venue.isSupported) GONE else VISIBLE
        val requestButton: TextView = findViewById(AppResources.id.requestVenueButton)
        if (venue.isRequested) {
            requestButton.setText(AppResources.string.notify_venue_available_selected)
            requestButton.isEnabled = false
        } else {
            requestButton.setText(AppResources.string.notify_venue_available)
            requestButton.isEnabled = true
        }
        requestButton.setOnClickListener { onRequestButtonClicked(it) }
    }

    /**
     * The !! makes a null venue id throw before the task exists. Because the class is inner, the
     * task reads the outer view's venue and context when it succeeds.
     */
    private inner class ConfirmRequestTask(v: String?) : VenueRequestTask(v!!) {
        override fun onSuccess(aVoid: Void?) {
            AtomAnalytics
                .getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.EventHit()
                        .setClickLabel("NotifyVenueAvailable")
                        .setEntityName(venue.name)
                        .setEntityId(venue.venueId)
                        .setVenueName(venue.name)
                        .setVenueId(venue.venueId)
                        .toMap()
                )

            venue.isRequested = true
            // Running setVenue again switches the button to the selected text and disables it.
            setVenue(venue)
            val activity = context as AppCompatActivity
            val fragmentManager = activity.supportFragmentManager
            // Showing a DialogFragment after the activity's state is saved throws, so the dialog
            // is skipped while the activity is finishing or after its state is saved. The venue
            // stays marked requested either way.
            if (!activity.isFinishing && !fragmentManager.isStateSaved) {
                val confirmRequestVenueDialog = ConfirmRequestVenueDialog()
                val args = Bundle()
                args.putParcelable("venue", venue)
                confirmRequestVenueDialog.arguments = args
                confirmRequestVenueDialog.show(fragmentManager, "confirm_request_venue")
            }
        }
    }
}
