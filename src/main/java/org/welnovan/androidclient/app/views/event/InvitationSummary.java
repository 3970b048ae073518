/*
 * Summarises an event invitation in a list row. bindEvent fills the shared production summary, an
 * organizer line and a status label. It also stores the event and invitee list, so a click can
 * open the event details with them. The view is its own click listener, and each click sends an
 * analytics hit that uses the view's tag as an index.
 */
package org.welnovan.androidclient.app.views.event;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.event.EventDetailsActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.events.EventSummary;
import org.welnovan.androidclient.app.models.events.Invitation;
import org.welnovan.androidclient.app.views.common.ProductionSummary;

public class InvitationSummary extends LinearLayout implements View.OnClickListener {

    public EventSummary eventSummary;
    public List invitees;

    public InvitationSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindEvent(final EventSummary eventSummary, final List invitees) {
        this.eventSummary = eventSummary;
        this.invitees = invitees;

        ProductionSummary productionSummary = findViewById(R.id.showtimeSummary);
        productionSummary.setProduction(eventSummary.getProduction());
        productionSummary.setVenue(eventSummary.getVenue());
        productionSummary.setShowtimeInfo(eventSummary.getSimpleShowtime());

        // The organizer's first name is upper-cased and HTML-escaped before it goes into the
        // string resource, which is then parsed as HTML, so markup in a name shows as plain text.
        String invitationSummary = getContext().getString(R.string.invitationSummary, Html.escapeHtml(eventSummary.getOrganizer().getFirstName().toUpperCase()));

        TextView organizer = findViewById(R.id.organizer);
        organizer.setText(Html.fromHtml(invitationSummary, Html.FROM_HTML_MODE_LEGACY));

        // The invitation is read only when the event is not closed, so a non-closed event needs a
        // current-user invitation with a response.
        Invitation invitation = eventSummary.findCurrentUserInvitation();
        TextView status = findViewById(R.id.status);

        // Closed takes priority over the user's own response. The respond-now branch sets no
        // colour, so the label keeps whatever colour it already had.
        if (eventSummary.getStatus().equals("Closed")) {
            status.setText(getResources().getString(R.string.closed));
            status.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else if (invitation.getResponse().equals("Declined")) {
            status.setText(getResources().getString(R.string.declined));
            status.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        } else {
            status.setText(getResources().getString(R.string.respondNow));
        }

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer set by the code that places the row; a missing tag fails
        // when it is unboxed.
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit().setAction("RespondToEvent").setIntValue((Integer) this.getTag()).toMap());

        EventDetailsActivity.startWithPromotions(getContext(), eventSummary, invitees);
    }
}
