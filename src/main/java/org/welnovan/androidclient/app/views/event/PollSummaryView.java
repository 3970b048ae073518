/*
 * Summarises a poll for the current user. setModelData builds a headline from the event date and
 * the user's role and shows up to five invitee avatars, with a "+N" badge for the rest. It also
 * shows whether voting is closed or how long remains, and sets a status and, for organizers, a
 * vote count. openPoll logs which page is being opened and starts the poll details. Both
 * populateAvatars and openPoll read the stored pollSummary, so setModelData must run before
 * either.
 */
package org.welnovan.androidclient.app.views.event;

import android.content.Context;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.plan.PollDetailsActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.plan.PollInvitation;
import org.welnovan.androidclient.app.models.plan.PollSummary;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;
import org.welnovan.androidclient.app.views.common.contacts.Avatar;

public class PollSummaryView extends LinearLayout {
    public PollSummary pollSummary;

    public PollSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void openPoll(final int index) {
        String page;

        // Organizers and users who have voted are logged as viewing the poll; everyone else is
        // logged as responding.
        if(pollSummary.getCurrentUserInvitation().isOrganizer() || pollSummary.getCurrentUserInvitation().isVoted()){
            page = "ViewPoll";
        } else {
            page = "RespondToPoll";
        }
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit().setAction(page).setIntValue(index).toMap());
        PollDetailsActivity.start(getContext(), pollSummary);

    }

    public final void populateAvatars() {
        final PollInvitation currentPollInvitation = pollSummary.getCurrentUserInvitation();

        final LinearLayout avatarContainer = findViewById(R.id.avatarContainer);

        int numInvitations = pollSummary.getInvitations().size();
        // The other invitees exclude the current user and the organizer. When the user is the
        // organizer these are the same person, so only one is subtracted.
        numInvitations = currentPollInvitation.isOrganizer() ? numInvitations - 1 : numInvitations - 2; // -1 for current user, -1 for organizer

        int invitations = numInvitations;
        int invitationsAdded;

        final int numInvitationsVisible = 5;
        // Example: 10 invitations with a non-organizer user give 8 others and an overflow of 3, so
        // five avatars plus "+3". With 8 invitations, 6 others give an overflow of 1, the loop
        // never breaks, and all six avatars show with no badge.
        final int overflow = invitations - numInvitationsVisible;

        // The container is cleared first so rebinding a view does not stack avatars on top of the
        // old ones.
        avatarContainer.removeAllViews();
        invitationsAdded = 0;
        for(final PollInvitation pollInvitation : pollSummary.getInvitations()) {
            if (invitationsAdded > numInvitationsVisible - 1 && overflow > 1) {
                break;
            }

            // This is a reference comparison: the current-user invitation is skipped only if it is
            // the same object as its entry in the list.
            if (pollInvitation != currentPollInvitation && !pollInvitation.isOrganizer()) {

                // inflate adds the new avatar as the container's last child, which is why it is
                // fetched at the final index.
                inflate(getContext(), R.layout.event_poll_summary_avatar, avatarContainer);

                Avatar avatar = (Avatar)avatarContainer.getChildAt(avatarContainer.getChildCount() - 1);
                avatar.setContact(pollInvitation.getContact());

                invitationsAdded++;
            }
        }

        if(overflow > 1) {
            inflate(getContext(), R.layout.event_poll_summary_avatar, avatarContainer);

            Avatar overflowAvatar = (Avatar)avatarContainer.getChildAt(avatarContainer.getChildCount() - 1);
            overflowAvatar.setInitials(String.format("+%d", overflow));
        }
    }

    public void setModelData(final PollSummary pollSummary) {
        this.pollSummary = pollSummary;

        final PollInvitation pollInvitation = pollSummary.getCurrentUserInvitation();


        String eventDate;
        // The date pattern comes from a string resource, so its format follows the app's
        // resources.
        final DateFormat dateFormat = new SimpleDateFormat(getContext().getString(R.string.pollSummaryDateFormat));

        if (DateUtils.isToday(pollSummary.getEventStartDate().getTime())) {
            eventDate = getResources().getString(R.string.today);
        } else {
            eventDate = dateFormat.format(pollSummary.getEventStartDate());
        }

        String startMessage;

        if(pollInvitation.isOrganizer()) {
            startMessage = getResources().getString(R.string.pollSummaryOrganizerMessage, eventDate);
        } else if(pollSummary.getInvitations().size() > 2) {

            // The organizer's name is escaped because the finished string is parsed as HTML.
            startMessage = getResources().getString(R.string.pollSummaryInviteeGroupMessage, Html.escapeHtml(pollSummary.getOrganizerInvitation().getContact().getDisplayName()), eventDate);

        } else {
            startMessage = getResources().getString(R.string.pollSummaryInviteeMessage, Html.escapeHtml(pollSummary.getOrganizerInvitation().getContact().getDisplayName()), eventDate);
        }

        TextView message = findViewById(R.id.message);
        message.setText(Html.fromHtml(startMessage, Html.FROM_HTML_MODE_LEGACY));

        populateAvatars();

        if (pollSummary.isPollClosed()) {
            TextView voteStatus = findViewById(R.id.timeRemaining);
            voteStatus.setText(getContext().getString(R.string.planResultsClosedHeader));
        } else {
            // DateHelper.getTimeUntil supplies the remaining time that fills the header format.
            final String voteRemaining = String.format(getContext().getString(R.string.planResultsHeader), DateHelper.getTimeUntil(getContext(), pollSummary.getPollCloseDate()));
            TextView voteStatus = findViewById(R.id.timeRemaining);
            voteStatus.setText(Html.fromHtml(voteRemaining, Html.FROM_HTML_MODE_LEGACY));
        }

        // The status view is not present in every layout
        TextView status = findViewById(R.id.status);

        // The checks run in order: organizer, then voted, then not voted. An organizer who has
        // also voted therefore sees the view-results label.
        if (status != null) {
            if (pollInvitation.isOrganizer()) {
                status.setText(getResources().getString(R.string.viewResults));
                status.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
            } else if (pollInvitation.isVoted()) {
                status.setText(getResources().getString(R.string.voted));
                status.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
            } else {
                status.setText(getResources().getString(R.string.voteNow));
                status.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
            }
        }


        // Only organizers get the tally, e.g. 3 voted out of 7 invitations. For everyone else
        // voteSummary keeps its earlier text.
        if (pollInvitation.isOrganizer()) {

            final String votesIn = getResources().getString(R.string.pollSummaryVotesIn, pollSummary.countVoted(), pollSummary.getInvitations().size());
            TextView voteSummary = findViewById(R.id.voteSummary);
            voteSummary.setText(Html.fromHtml(votesIn, Html.FROM_HTML_MODE_LEGACY));

        }
    }
}
