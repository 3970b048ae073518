/*
 * Reacts to a contact being picked for a ticket in the event ticket list. It logs an
 * "AssignTicket" click with the event's production and venue. It then opens the gift-ticket screen
 * for that ticket, using the order details the fragment holds at the moment of the tap.
 */
package org.welnovan.androidclient.app.fragments.event

import org.welnovan.androidclient.app.activities.event.GiftTicketActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.contacts.Contact
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.events.EventSummary
import org.welnovan.androidclient.app.views.event.EventTicketListView

class AssignTicketListener(
    private val eventSummary: EventSummary,
    private val fragment: EventDetailsFragment
) : EventTicketListView.OnContactSelectedListener {
    override fun onContactSelected(ticketIndex: Int, contact: Contact?) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("AssignTicket")
                .setProductionName(eventSummary.production?.title)
                .setProductionId(eventSummary.production?.productionId)
                .setVenueName(eventSummary.venue?.name)
                .setVenueId(eventSummary.venue?.venueId).toMap()
        )
        // The analytics hit is sent first, so the tap is still counted when orderDetails is null
        // and no screen opens.
        fragment.orderDetails?.let {
            GiftTicketActivity.start(
                fragment,
                eventSummary,
                it,
                (if (contact == null || contact.matchesCustomerId(CustomerSession.getCustomerId())) null else contact),
                ticketIndex,
                1
            )
        }
    }

}
