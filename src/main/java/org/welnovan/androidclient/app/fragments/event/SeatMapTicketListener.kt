/*
 * Opens the seat map when a ticket-list selection arrives, first sending a "SeatMap" click hit
 * with production and venue fields. The ticket index and contact from the selection are ignored.
 */
package org.welnovan.androidclient.app.fragments.event

import org.welnovan.androidclient.app.activities.event.SeatMapActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.contacts.Contact
import org.welnovan.androidclient.app.models.events.EventSummary
import org.welnovan.androidclient.app.views.event.EventTicketListView

class SeatMapTicketListener(
    private val eventSummary: EventSummary,
    private val fragment: EventDetailsFragment
) : EventTicketListView.OnContactSelectedListener {
    override fun onContactSelected(ticketIndex: Int, contact: Contact?) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("SeatMap")
                .setProductionName(eventSummary.production?.title)
                .setProductionId(eventSummary.production?.productionId)
                .setVenueName(eventSummary.venue?.name)
                .setVenueId(eventSummary.venue?.venueId).toMap()
        )
        // The fragment's activity and orderDetails are read at tap time and passed through
        // unchecked, with the constant 4.
        SeatMapActivity.startSeatMap(fragment.activity, eventSummary, fragment.orderDetails, 4)
    }

}
