/*
 * Shows a ticket's production, venue and showtime with a line about when the show starts, and a
 * button that opens the event details. onFinishInflate wires the button, and setModelData stores
 * the event and fills the texts. viewEvent sends a ViewEvent analytics hit with the row's tag and
 * then starts the details screen.
 */
package org.welnovan.androidclient.app.views.event;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.event.EventDetailsActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.events.EventSummary;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;
import org.welnovan.androidclient.app.views.common.ProductionSummary;

public class TicketSummary extends LinearLayout {
    public EventSummary eventSummary;

    public TicketSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        findViewById(R.id.viewEventButton).setOnClickListener(v -> viewEvent(v));
    }

    public void setModelData(final EventSummary eventSummary) {
        this.eventSummary = eventSummary;

        ProductionSummary productionSummary = findViewById(R.id.showtimeSummary);
        productionSummary.setProduction(eventSummary.getProduction());
        productionSummary.setVenue(eventSummary.getVenue());
        productionSummary.setShowtimeInfo(eventSummary.getSimpleShowtime());

        final Date showtimeDate = eventSummary.getShowtime().getShowDatetime();
        // This is true while the showtime is still in the future, which picks the countdown
        // wording. Once the showtime has passed the started wording is used; both are filled by
        // DateHelper.getTimeUntil for the same date.
        boolean showtimeInProgress = showtimeDate.getTime() - System.currentTimeMillis() > 0;
        String message = getResources().getString(showtimeInProgress ? R.string.ticketSummaryCountdown : R.string.ticketSummaryStarted,
                DateHelper.getTimeUntil(getContext(), showtimeDate));

        TextView changePlanner = findViewById(R.id.startTimeCountdown);
        changePlanner.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));

    }

    public final void viewEvent(final View view) {
        // The tag must hold an Integer index set by the code that places this row; otherwise the
        // cast or the unboxing fails.
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit().setAction("ViewEvent").setIntValue((Integer) this.getTag()).toMap());

        EventDetailsActivity.startFromInteraction(getContext(), eventSummary, true);
    }
}
