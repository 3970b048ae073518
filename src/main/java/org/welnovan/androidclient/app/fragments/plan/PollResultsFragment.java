/*
 * Shows the outcome of a plan poll passed in through the "pollSummary" argument. Each start
 * re-reads that argument and reports the page header to the host PollDetailsActivity, and the
 * first start after a view is created then fills that view. The poll falls into one of three
 * states: closed with at most one vote, closed, or still open. The state decides which status
 * text, recommendation block and buttons appear. bindWinningProduction fills the recommendation
 * block and splits the invitees into going and not-going groups; it runs only for the closed
 * state, or for the open state once at least two invitees have voted.
 */
package org.welnovan.androidclient.app.fragments.plan;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.checkout.TicketsCheckoutActivity;
import org.welnovan.androidclient.app.activities.messaging.MessageBoardActivity;
import org.welnovan.androidclient.app.activities.plan.CreatePollActivity;
import org.welnovan.androidclient.app.activities.plan.PlanPickShowtimeActivity;
import org.welnovan.androidclient.app.activities.plan.PollDetailsActivity;
import org.welnovan.androidclient.app.activities.plan.VoteSummaryActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.models.plan.PollInvitation;
import org.welnovan.androidclient.app.models.plan.PollSummary;
import org.welnovan.androidclient.app.viewhelpers.CompoundDrawableLoader;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;
import org.welnovan.androidclient.app.views.common.contacts.FriendGroupItem;
import org.welnovan.androidclient.app.views.plan.PlanOption;

public class PollResultsFragment extends Fragment
{
    /**
     * Set from the fragment arguments on each start. The click listeners read this field when they
     * fire, so they use the summary from the latest start.
     */
    public PollSummary pollSummary;
    /**
     * True once the current view has been filled. onCreateView clears it, so a recreated view gets
     * filled again.
     */
    public boolean resultsPopulated = false;
    /**
     * Icon loaders for the yes and no labels, replaced with new ones each time
     * bindWinningProduction runs.
     */
    public CompoundDrawableLoader yesIndicator;
    public CompoundDrawableLoader noIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        resultsPopulated = false;
        return inflater.inflate(AppResources.layout.plan_results, container, false);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // By onStart, getView() returns the layout that onCreateView inflated, so the bind below
        // can find its child views.
        bindPollResults();
    }

    private void bindPollResults()
    {
        // Returns quietly when detached or without a view, since every later step reads from both.
        if (getActivity() == null || getView() == null)
        {
            return;
        }

        // Requires a "pollSummary" parcelable in the arguments, since every step below
        // dereferences it.
        this.pollSummary = (PollSummary)getArguments().getParcelable("pollSummary");

        // The host must be a PollDetailsActivity. The header names the event date in upper case
        // and differs by state: a failed poll gets no subtext, a closed poll gets the winner
        // label, and an open poll gets the time left until it closes.
        if (pollSummary.isClosedWithAtMostOneVote())
        {
            ((PollDetailsActivity)getActivity()).trackPage(String.format(getString(AppResources.string.planResultsFailedNameHeader), DateHelper.formatRelativeDate(getActivity(), pollSummary.getEventStartDate()).toUpperCase()), null);
        }
        else if (pollSummary.isPollClosed())
        {
            ((PollDetailsActivity)getActivity()).trackPage(String.format(getString(AppResources.string.planResultsClosedNameHeader), DateHelper.formatRelativeDate(getActivity(), pollSummary.getEventStartDate()).toUpperCase()), getString(AppResources.string.planResultsWinner));
        }
        else
        {
            ((PollDetailsActivity)getActivity()).trackPage(String.format(getString(AppResources.string.planResultsNameHeader), DateHelper.formatRelativeDate(getActivity(), pollSummary.getEventStartDate()).toUpperCase()), String.format(getString(AppResources.string.planResultsNameHeaderSubtext), DateHelper.getTimeUntil(getActivity(), pollSummary.getPollCloseDate())));
        }

        // The page is tracked on every start, but each created view is bound only once. Binding again
        // would append a second set of PlanOption rows to resultsContainer and reattach every
        // listener.
        if (resultsPopulated)
        {
            return;
        }

        TextView commentsButton = (TextView)getView().findViewById(AppResources.id.viewCommentsButton);
        commentsButton.setText(getString(AppResources.string.viewMessagesLabel, pollSummary.getMessageCount()));
        commentsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AtomAnalytics.getTracker("PageHits_prod").dispatch((new AnalyticsEvents.EventHit()).setClickLabel("ViewComments").toMap());
                MessageBoardActivity.openBoard(getActivity(), 1, "polls", pollSummary.getPollId());
            }
        });

        // The same TextView carries the status text in the failed and open states. In the closed
        // state it keeps whatever visibility the layout gives it.
        TextView statusMessage = (TextView)getView().findViewById(AppResources.id.inProgressMessage);

        // Show the poll status and, when available, the recommendation
        if (pollSummary.isClosedWithAtMostOneVote())
        {
            statusMessage.setVisibility(View.VISIBLE);
            statusMessage.setText(getString(AppResources.string.planStatusNoResponseMessage));
            getView().findViewById(AppResources.id.failedPollContent).setVisibility(View.VISIBLE);
            getView().findViewById(AppResources.id.newPollButton).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch((new AnalyticsEvents.EventHit()).setClickLabel("NewPoll").toMap());
                    CreatePollActivity.start(getActivity());
                    // Finishing the host after starting CreatePollActivity removes this results
                    // screen, so going back from the new poll does not return here.
                    getActivity().finish();
                }
            });
        }
        else if (pollSummary.isPollClosed())
        {
            // In this branch the recommendation and final-vote groups are shown at once, without
            // the reveal button used while the poll is open.
            bindWinningProduction();

            getView().findViewById(AppResources.id.recommendationContainer).setVisibility(View.VISIBLE);
            getView().findViewById(AppResources.id.finalVotesContainer).setVisibility(View.VISIBLE);
        }
        else
        {
            statusMessage.setVisibility(View.VISIBLE);

            // While the poll is open, a recommendation is built only once at least two invitees
            // have voted. With 0 or 1 votes, only the plain open status text is shown.
            if (pollSummary.countVoted() >= 2)
            {
                bindWinningProduction();

                statusMessage.setText(getString(AppResources.string.planStatusOpenRecommendationMessage));
                // In this case the status text's bottom margin shrinks to the small gap, and the
                // reveal button below is also made visible.
                ViewGroup.MarginLayoutParams statusMessageLayout = (ViewGroup.MarginLayoutParams)statusMessage.getLayoutParams();
                statusMessageLayout.bottomMargin = getResources().getDimensionPixelSize(AppResources.dimen.smallGap);

                getView().findViewById(AppResources.id.viewRecommendationButton).setVisibility(View.VISIBLE);
                // The recommendation stays hidden until this button is tapped. The tap shows the
                // container and hides the button itself, so it acts once per view.
                getView().findViewById(AppResources.id.viewRecommendationButton).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        getView().findViewById(AppResources.id.recommendationContainer).setVisibility(View.VISIBLE);
                        getView().findViewById(AppResources.id.viewRecommendationButton).setVisibility(View.GONE);
                    }
                });
            }
            else
            {
                statusMessage.setText(getString(AppResources.string.planStatusOpenMessage));
            }
        }

        // Failed polls skip the vote rows entirely. The closed and open states both list every
        // production.
        if (!pollSummary.isClosedWithAtMostOneVote())
        {
            // Show vote summary
            getView().findViewById(AppResources.id.pollStatusHeader).setVisibility(View.VISIBLE);
            LinearLayout resultsContainer = (LinearLayout)getView().findViewById(AppResources.id.resultsContainer);
            for (final Production production : pollSummary.getProductions())
            {
                // View.inflate with a root attaches the new row to resultsContainer and returns
                // the root, so the row is fetched back as the last child.
                View.inflate(getActivity(), AppResources.layout.plan_option, resultsContainer);
                PlanOption option = (PlanOption)resultsContainer.getChildAt(resultsContainer.getChildCount() - 1);
                // The child count right after adding is the row's 1-based position, so the third
                // production gets 3.
                option.bindVoteSummary(production, pollSummary, resultsContainer.getChildCount());
                // The drag target is hidden on this screen. PollStatusFragment leaves it as the
                // layout sets it.
                option.hideDragTarget();
                option.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        VoteSummaryActivity.start(getActivity(), production, pollSummary, 2);
                    }
                });
            }
        }

        // Set only after the whole bind completes, so the early return for a missing activity or
        // view leaves the view to be filled on a later start.
        resultsPopulated = true;
    }

    /**
     * Treats the first production in pollSummary as the winner, so the list must hold at least
     * one. Loads the winner's background image and title, then sorts the invitations into contact
     * lists that feed the yes and no groups and the checkout. When a showtime is suggested it
     * offers checkout or another time; otherwise it offers picking a showtime for the winner.
     */
    public final void bindWinningProduction()
    {
        final Production winner = pollSummary.getProductions().get(0);

        ImageView winningImage = (ImageView)getView().findViewById(AppResources.id.winningProductionImage);
        GlideManagers.getRequestManager(getActivity()).load(winner.getBackgroundImages())
                .placeholder(AppResources.drawable.placeholder_trailer)
                .into(winningImage);

        TextView winningTitle = (TextView)getView().findViewById(AppResources.id.winningProductionTitle);
        winningTitle.setText(winner.getTitle().toUpperCase());

        List otherContacts = new LinkedList<>();
        List goingContacts = new LinkedList<>();
        List notGoingContacts = new LinkedList<>();

        PollInvitation currentInvitation = pollSummary.getCurrentUserInvitation();
        // Example: the current user and A accepted the winner, B voted for another title, and C
        // has not voted. The labels read 2 yes and 1 no, C appears in neither group, and
        // otherContacts holds A, B and C.
        for (PollInvitation invitation : pollSummary.getInvitations())
        {
            // The comparison is by identity: only the exact object returned as the current user's
            // invitation is left out of otherContacts.
            if (invitation != currentInvitation)
            {
                otherContacts.add(invitation.getContact());
            }

            // Accepting the winner is checked first. A voter who accepted it counts as going, not
            // as not-going, even though isVoted is also true.
            if (invitation.getAcceptedProductions().contains(winner.getProductionId()))
            {
                goingContacts.add(invitation.getContact());
            }
            else if (invitation.isVoted())
            {
                notGoingContacts.add(invitation.getContact());
            }
        }

        TextView yesLabel = (TextView)getView().findViewById(AppResources.id.yesLabel);
        yesLabel.setText(getString(AppResources.string.planResultsYes, goingContacts.size()));
        yesIndicator = new CompoundDrawableLoader(getActivity(), yesLabel, AppResources.drawable.vote_accepted, AppResources.dimen.mediumGap, AppResources.dimen.mediumGap, true);

        TextView noLabel = (TextView)getView().findViewById(AppResources.id.noLabel);
        noLabel.setText(getString(AppResources.string.planResultsNo, notGoingContacts.size()));
        noIndicator = new CompoundDrawableLoader(getActivity(), noLabel, AppResources.drawable.vote_declined, AppResources.dimen.mediumGap, AppResources.dimen.mediumGap, true);

        ((FriendGroupItem)getView().findViewById(AppResources.id.yesGroup)).setData(goingContacts, new HashSet<>(), new HashMap<>());
        ((FriendGroupItem)getView().findViewById(AppResources.id.yesGroup)).hideNames();
        ((FriendGroupItem)getView().findViewById(AppResources.id.noGroup)).setData(notGoingContacts, new HashSet<>(), new HashMap<>());
        ((FriendGroupItem)getView().findViewById(AppResources.id.noGroup)).hideNames();

        if (pollSummary.getShowtime() != null)
        {
            getView().findViewById(AppResources.id.winningProductionShowtime).setVisibility(View.VISIBLE);
            TextView winningShowtime = (TextView)getView().findViewById(AppResources.id.winningProductionShowtime);
            // getSuggestedVenue() is dereferenced whenever a showtime is present. The format
            // string is parsed as HTML in the legacy parsing mode.
            winningShowtime.setText(Html.fromHtml(getString(AppResources.string.pollResultsWinningShowtimeFormat,
                    DateHelper.formatTimeLowerCase(pollSummary.getShowtime().getShowDatetime()),
                    DateHelper.formatRelativeDate(getActivity(), pollSummary.getShowtime().getShowDatetime()),
                    pollSummary.getSuggestedVenue().getName()), Html.FROM_HTML_MODE_LEGACY));

            // Tickets can be bought straight away only when the suggested showtime has inventory
            // above zero. At zero, the unavailable message appears instead, but finding another
            // showtime is still offered.
            if (pollSummary.getShowtime().getAvailableInventory() > 0)
            {
                getView().findViewById(AppResources.id.suggestedShowtimeButton).setVisibility(View.VISIBLE);
                getView().findViewById(AppResources.id.suggestedShowtimeButton).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        AtomAnalytics.getTracker("PageHits_prod").dispatch((new AnalyticsEvents.EventHit()).setClickLabel("PickThisShowtime").toMap());
                        CheckoutDataBundle bundle = new CheckoutDataBundle();
                        bundle.setProduction(winner);
                        bundle.setVenue(pollSummary.getSuggestedVenue());
                        bundle.setShowtimeInfo(pollSummary.getSuggestedSimpleShowtime());
                        // Checkout receives every invitee except the current user, along with the
                        // suggested venue and simple showtime.
                        bundle.setContacts(otherContacts);
                        TicketsCheckoutActivity.launch(getActivity(), bundle);
                    }
                });
            }
            else
            {
                getView().findViewById(AppResources.id.unavailableMessage).setVisibility(View.VISIBLE);
            }

            getView().findViewById(AppResources.id.findOtherShowtimeButton).setVisibility(View.VISIBLE);
            getView().findViewById(AppResources.id.findOtherShowtimeButton).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch((new AnalyticsEvents.EventHit()).setClickLabel("FindAnotherTime").toMap());
                    PlanPickShowtimeActivity.startPlanPickShowtime(getActivity(), winner, pollSummary, 3);
                }
            });
        }
        else
        {
            // Without a suggested showtime, the only action is choosing one for the winner, using
            // the same PlanPickShowtimeActivity call as the find-another-time button.
            getView().findViewById(AppResources.id.pickThisMovieButton).setVisibility(View.VISIBLE);
            getView().findViewById(AppResources.id.pickThisMovieButton).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setCategory("PlanResultDetail").setClickLabel("PickThisMovie").toMap());
                    PlanPickShowtimeActivity.startPlanPickShowtime(getActivity(), winner, pollSummary, 3);
                }
            });
        }
    }
}
