/*
 * Shows a pending ticket's production, venue and showtime, with a button that opens the event
 * details. onFinishInflate wires the button, and setModelData stores the event the button will
 * open. viewEvent sends a ViewEvent analytics hit and then starts the details screen.
 */
package org.welnovan.androidclient.app.views.event;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.event.EventDetailsActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.events.EventSummary;
import org.welnovan.androidclient.app.views.common.ProductionSummary;

public class PendingTicketSummary extends LinearLayout {
    public EventSummary eventSummary;

    public PendingTicketSummary(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Only the button reacts to clicks, not the whole row.
        findViewById(R.id.viewEventButton).setOnClickListener(v -> viewEvent(v));
    }

    public void setModelData(final EventSummary eventSummary) {
        this.eventSummary = eventSummary;

        ProductionSummary productionSummary = findViewById(R.id.showtimeSummary);
        productionSummary.setProduction(eventSummary.getProduction());
        productionSummary.setVenue(eventSummary.getVenue());
        productionSummary.setShowtimeInfo(eventSummary.getSimpleShowtime());

    }

    public final void viewEvent(final View view) {
        // The view's tag must be an Integer index set by the code that places this row; otherwise
        // the cast or the unboxing fails.
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit().setAction("ViewEvent").setIntValue((Integer) this.getTag()).toMap());

        EventDetailsActivity.startFromInteraction(getContext(), eventSummary, true);
    }
}
