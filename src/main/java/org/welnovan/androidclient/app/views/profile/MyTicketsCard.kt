package org.welnovan.androidclient.app.views.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.databinding.MyTicketsCardBinding
import java.util.LinkedList
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.event.EventDetailsActivity
import org.welnovan.androidclient.app.activities.event.MyEventsActivity
import org.welnovan.androidclient.app.activities.gateway.HomeActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.events.EventSummary
import org.welnovan.androidclient.app.models.plan.PollInvitation
import org.welnovan.androidclient.app.models.plan.PollSummary
import request.MyEventsRequest

class MyTicketsCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    private val binding = MyTicketsCardBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.browseNewButton.setOnClickListener {
            HomeActivity.startWithFade(context, false)
        }
        binding.viewAllButton.setOnClickListener {
            val tracker = AtomAnalytics.getTracker("PageHits_prod")
            tracker.dispatch(AnalyticsEvents.EventHit().setClickLabel("MyEventTickets").toMap())
            MyEventsActivity.startClearTop(context)
        }
    }

    /**
     * The card is always made visible. Events count only when the current user accepted and a
     * showtime exists, and polls count only when the user voted. Events win over polls, but the
     * total counts both. For example, 2 events and 1 poll show the event card with a count of 3.
     */
    fun showInvitations(myEvents: MyEventsRequest.MyEvents?) {
        binding.view.visibility = View.VISIBLE
        if (myEvents != null) {
            val events: MutableList<EventSummary> = LinkedList()
            val polls: MutableList<PollSummary> = LinkedList()
            for (event in myEvents.events) {
                val invite = event.findCurrentUserInvitation()
                if (invite != null && invite.response == "Accepted" && event.showtime != null) {
                    events.add(event)
                }
            }

            for (poll in myEvents.polls) {
                val invite: PollInvitation? = poll.currentUserInvitation
                if (invite != null) {
                    if (invite.isVoted) {
                        polls.add(poll)
                    }
                }
            }

            val eventCount = events.size
            val pollCount = polls.size
            val totalCount = eventCount + pollCount

            if (eventCount > 0) {
                showEventCard(events, totalCount)
            } else if (pollCount > 0) {
                showPollCard(polls, totalCount)
            } else {
                showEmptyState()
            }
            return
        }

        //Show empty by default
        showEmptyState()
    }

    /**
     * INVISIBLE keeps the view-all button's space so the header layout does not shift.
     */
    fun showEmptyState() {
        binding.emptyLayout.visibility = View.VISIBLE
        binding.viewAllButton.visibility = View.INVISIBLE
        binding.ticketPreviewLayout.visibility = View.GONE
        binding.rallyPreviewLayout.visibility = View.GONE
    }

    fun showPollCard(polls: List<PollSummary>, totalCount: Int) {
        binding.emptyLayout.visibility = View.GONE
        binding.viewAllButton.visibility = View.VISIBLE
        binding.ticketPreviewLayout.visibility = View.GONE
        binding.rallyPreviewLayout.visibility = View.VISIBLE

        // The count appears only when there is more than one item; a single item leaves the button
        // text blank.
        if (totalCount > 1) {
            binding.viewAllButton.text = resources.getString(R.string.viewAllWithNumber, totalCount)
        } else {
            binding.viewAllButton.text = ""
        }

        val pollSummary = binding.pollSummary.root
        // Requires a non-empty list; polls[0] throws otherwise. showInvitations calls this only
        // when the poll count is above zero.
        pollSummary.setModelData(polls[0])

        binding.rallyPreviewLayout.setOnClickListener {
            // Opens the poll at index 0, the same one shown in the preview.
            pollSummary.openPoll(0)
        }
    }

    fun showEventCard(events: List<EventSummary>, totalCount: Int) {
        binding.emptyLayout.visibility = View.GONE
        binding.viewAllButton.visibility = View.VISIBLE
        binding.ticketPreviewLayout.visibility = View.VISIBLE
        binding.rallyPreviewLayout.visibility = View.GONE

        // Same rule as the poll card: the count is shown only for totals above one.
        if (totalCount > 1) {
            binding.viewAllButton.text = resources.getString(R.string.viewAllWithNumber, totalCount)
            binding.viewAllButton.contentDescription = resources.getString(R.string.ada_profile_view_all, totalCount)
        } else {
            binding.viewAllButton.text = ""
            binding.viewAllButton.contentDescription = ""
        }

        // Only the first event is previewed, and the click listener below captures it. The list
        // must not be empty.
        val summary = events[0]
        val showtimeSummary = binding.showtimeSummary.root
        showtimeSummary.setProduction(summary.production)
        showtimeSummary.setVenue(summary.venue)
        showtimeSummary.setShowtimeInfo(summary.simpleShowtime)

        // Replaced on every call, so a click always opens the most recently shown event.
        binding.ticketPreviewLayout.setOnClickListener {
            val tracker = AtomAnalytics.getTracker("PageHits_prod")
            tracker.dispatch(AnalyticsEvents.EventHit().setClickLabel("ViewEvent").setIntValue(1).toMap())
            EventDetailsActivity.startFromInteraction(context, summary, true)
        }
    }
}
