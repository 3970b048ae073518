/*
 * Shows the vote tally of a plan poll that is still open, read from the "pollSummary" argument.
 * The first start after a view is created does all the work. It reports the page to the host
 * PollDetailsActivity with the time until the poll closes, sets the status text with the
 * organizer's first name, and sets the message-count button. It then adds one tappable row per
 * production. Later starts return at once, so the page is reported and the rows added only once
 * per view.
 */
package org.welnovan.androidclient.app.fragments.plan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.messaging.MessageBoardActivity;
import org.welnovan.androidclient.app.activities.plan.PollDetailsActivity;
import org.welnovan.androidclient.app.activities.plan.VoteSummaryActivity;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.plan.PollSummary;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;
import org.welnovan.androidclient.app.views.plan.PlanOption;

public class PollStatusFragment extends Fragment
{
    public PollSummary pollSummary;
    /**
     * Cleared in onCreateView so a recreated view is filled again, and set only at the end of
     * onStart.
     */
    public boolean resultsPopulated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        resultsPopulated = false;
        return inflater.inflate(AppResources.layout.plan_status, container, false);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Unlike the results fragment, the guard comes before trackPage, so the page is tracked
        // only on the first start of each view.
        if (resultsPopulated)
        {
            return;
        }
        
        this.pollSummary = (PollSummary)getArguments().getParcelable("pollSummary");
        ((PollDetailsActivity)getActivity()).trackPage(String.format(getString(AppResources.string.planStatusHeader)),
                getString(AppResources.string.planPollSubtextCloses, DateHelper.getTimeUntil(getActivity(), pollSummary.getPollCloseDate())));

        TextView statusMessage = (TextView)getView().findViewById(AppResources.id.inProgressMessage);
        // Needs the organizer's invitation and its contact, whose first name fills the status
        // message.
        statusMessage.setText(String.format(getString(AppResources.string.planStatusMessage), this.pollSummary.getOrganizerInvitation().getContact().getFirstName()));

        TextView commentsButton = (TextView)getView().findViewById(AppResources.id.viewCommentsButton);
        commentsButton.setText(String.format(getString(AppResources.string.viewMessagesLabel), pollSummary.getMessageCount()));
        commentsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MessageBoardActivity.openBoard(getActivity(), 1, "polls", pollSummary.getPollId());
            }
        });

        LinearLayout resultsContainer = (LinearLayout)getView().findViewById(AppResources.id.resultsContainer);
        for (final Production production : pollSummary.getProductions())
        {
            View.inflate(getActivity(), AppResources.layout.plan_option, resultsContainer);
            PlanOption option = (PlanOption)resultsContainer.getChildAt(resultsContainer.getChildCount() - 1);
            // The child count after adding gives each row its 1-based position, so the first
            // production is row 1.
            option.bindVoteSummary(production, pollSummary, resultsContainer.getChildCount());
            // Unlike the results screen, this one leaves the drag target as the layout sets it.
            // Tapping a row opens that production's vote summary.
            option.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    VoteSummaryActivity.start(getActivity(), production, pollSummary, 2);
                }
            });
        }

        resultsPopulated = true;
    }
}
