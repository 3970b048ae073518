/*
 * Header view for one event order. bind copies an EventSummary into the inflated layout, loads the
 * cover image, formats the showtime and venue, and wires the invite, calendar and map buttons. The
 * summary is kept in a field, so the private showMap and addToCalendar handlers and
 * updateTicketButton read the last bound value. bind disables the tickets button, so
 * updateTicketButton must run after it to turn the button back on. The invite, calendar and map
 * taps each send a hit to the same analytics tracker before they act.
 */
package org.welnovan.androidclient.app.views.event

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.braze.ui.support.convertDpToPixels
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.databinding.EventSummaryHeaderBinding
import java.util.concurrent.TimeUnit
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.analytics.ABTesting
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.application.GlideManagers
import org.welnovan.androidclient.app.models.events.EventSummary
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import org.welnovan.androidclient.app.viewhelpers.ShareHelper

class EventSummaryHeader @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private lateinit var binding: EventSummaryHeaderBinding
    private var summary: EventSummary? = null
    /**
     * The invite button's original end margin, captured the first time the cancel button is
     * hidden, so that a later bind for a production outside the test list can put it back; null
     * means the margin was never changed.
     */
    private var defaultInviteMarginEnd: Int? = null

    init {
        binding = EventSummaryHeaderBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        // Starts disabled; only setShareButton(true, ...) turns it on.
        binding.cancelOrderBtn.isEnabled = false
    }

    /**
     * Controls the cancel-order button. A listener is attached only when enabling, so disabling
     * leaves any earlier listener in place on a button that can't be clicked.
     */
    fun setShareButton(enabled: Boolean, listener: OnClickListener?) {
        binding.cancelOrderBtn.isEnabled = enabled
        if (enabled) {
            binding.cancelOrderBtn.setOnClickListener(listener)
        }
    }

    /**
     * Enables tickets only when the bound status is exactly "Fulfilled", so "Pending" gives false;
     * a null summary or null status falls through to the elvis and enables the button.
     */
    fun updateTicketButton() {
        binding.viewTicketsBtn.isEnabled = summary?.status?.let {
            summary?.status == "Fulfilled"
        } ?: true
    }

    fun bind(summary: EventSummary, showTicketClickListener: OnClickListener) {
        this.summary = summary

        // Stays disabled until updateTicketButton runs, so a rebind never carries over the
        // previous enabled state.
        binding.viewTicketsBtn.isEnabled = false

        GlideManagers.getRequestManager(context)
            .loadString(summary.production?.coverImages)
            .placeholder(R.drawable.placeholder_poster_small)
            .centerCrop()
            .into(binding.productionImage)
        binding.productionTitle.text = summary.production?.title
        binding.productionStart.text =
            DateHelper.formatRelativeHtml(context, this.summary?.showtime?.localShowDatetime)
        binding.orderAddToCalendar.setOnClickListener { addToCalendar() }
        binding.venueMap.setOnClickListener { showMap() }
        binding.inviteFriendsBtn.setOnClickListener {
            // The lambda captures the bind argument, so the hit and the share use this summary
            // even if a later bind replaces the field.
            val tracker = AtomAnalytics.getTracker("PageHits_prod")
            val hit = EventHit()
                .setClickLabel("InviteFriends")
                .setProductionName(summary.production?.title)
                .setProductionId(summary.production?.productionId)
                .setVenueName(summary.venue?.name)
                .setVenueId(summary.venue?.venueId)
            tracker.dispatch(hit.toMap())
            ShareHelper.shareEventSummary(context, summary, "invitefriendsshare")
        }

        binding.viewTicketsBtn.setOnClickListener(showTicketClickListener)
        // Appends the auditorium only when it is present and non-empty; for example, venue "Main
        // Hall" with auditoriumId "4" reads "Main Hall - Screen 4".
        binding.venueName.text =
            if (summary.showtime.auditoriumId?.isNotEmpty() == true)
                summary.venue?.name + " - Screen " + summary.showtime.auditoriumId
            else
                summary.venue?.name

        // Productions in the A/B list hide the cancel button and tighten the invite button's end
        // margin to 15dp, converted to pixels for this display.
        if (ABTesting.getHideCancelOrderWorryFreeList().contains(summary.production.productionId)) {
            binding.cancelOrderBtn.visibility = GONE
            val layoutParams = binding.inviteFriendsBtn.layoutParams as MarginLayoutParams
            // Saved once only, because capturing again after a hide would record the 15dp value
            // and lose the layout's default.
            if (defaultInviteMarginEnd == null) defaultInviteMarginEnd = layoutParams.marginEnd
            layoutParams.marginEnd = convertDpToPixels(context, 15.0).toInt()
            binding.inviteFriendsBtn.layoutParams = layoutParams
        } else {
            binding.cancelOrderBtn.visibility = VISIBLE
            // Restores the saved margin only if an earlier bind changed it; otherwise the layout
            // value is left alone.
            defaultInviteMarginEnd?.let {
                val layoutParams = binding.inviteFriendsBtn.layoutParams as MarginLayoutParams
                layoutParams.marginEnd = it
                binding.inviteFriendsBtn.layoutParams = layoutParams
            }
        }
    }

    private fun showMap() {
        val activity = context as? Activity
        // Nothing happens, not even analytics, when no summary or venue is bound.
        val venue = summary?.venue ?: return
        AtomAnalytics.getTracker("PageHits_prod").dispatch(EventHit().setClickLabel("ShowMap").toMap())
        var strUri = "geo:"
        // Uri.encode is told to keep spaces, and the next line turns them into '+'; for example,
        // latitude 1.5, longitude 2.5 and name "Main Hall" give "geo:1.5,2.5?q=Main+Hall,"
        // followed by the encoded address.
        strUri += "${venue.latitude},${venue.longitude}?q=${Uri.encode(venue.name, " ")},${Uri.encode(venue.address, " ")}"
        strUri = strUri.replace(" ", "+")

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(strUri))
        // If the context is not an Activity, the !! throws a NullPointerException, which is caught
        // and sent to Crashlytics like any failure to start the intent.
        try {
            intent.resolveActivity(activity?.packageManager!!)
            activity!!.startActivity(intent)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun addToCalendar() {
        val tracker = AtomAnalytics.getTracker("PageHits_prod")
        val hit = EventHit()
            .setClickLabel("AddToCalendar")
            .setProductionName(summary?.production?.title)
            .setProductionId(summary?.production?.productionId)
            .setVenueName(summary?.venue?.name)
            .setVenueId(summary?.venue?.venueId)
        tracker.dispatch(hit.toMap())

        try {
            // A missing show time yields 0, which the check below treats as nothing to add.
            val beginTime: Long = summary?.showtime?.showDatetime?.time ?: 0
            // The end is the start plus the runtime in minutes; a 120-minute runtime adds
            // 7,200,000 ms, and with no runtime both times are equal.
            val endTime: Long = beginTime + TimeUnit.MINUTES.toMillis((summary?.production?.runtime ?: 0).toLong())
            if (beginTime != 0L && endTime != 0L) {
                // Opens the system calendar's insert screen, prefilled with the times, a
                // "title@venue" title and description, and the venue's name and address; nothing
                // starts when the context is not an Activity.
                val intent = Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                    .putExtra(Events.TITLE, summary?.production?.title + "@" + summary?.venue?.name)
                    .putExtra(Events.DESCRIPTION, summary?.production?.title + "@" + summary?.venue?.name)
                    .putExtra(Events.EVENT_LOCATION, summary?.venue?.name + ", " + summary?.venue?.address)
                    .putExtra(Events.EVENT_COLOR, 0xAEEF)
                (context as? Activity)?.startActivity(intent)
            }
        } catch (e: Exception) {
            // Failures are reported as an analytics "Error" hit carrying the exception text, not
            // to Crashlytics.
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                EventHit().setAction("Error").setLabel("AddToCalendar")
                    .setProductionName(summary?.production?.title)
                    .setProductionId(summary?.production?.productionId)
                    .setVenueName(summary?.venue?.name)
                    .setVenueId(summary?.venue?.venueId)
                    .setStringValue(e.toString()).toMap())
        }
    }
}
