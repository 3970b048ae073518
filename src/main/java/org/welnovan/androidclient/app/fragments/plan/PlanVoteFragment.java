/*
 * This fragment lets the current user vote on a poll's productions. onStart reads a PollSummary
 * from the arguments once, wires up the footer, message, comments button, time slider and buttons,
 * then fills the voting list. Each option starts in votingContainer. A yes vote moves its
 * production into sortingContainer, and a no vote moves the option view into disabledContainer.
 * After each vote, updateRanks renumbers the undecided options after the ranked ones and shows the
 * next button only once none are left. Submitting sends the slider's time range, the device
 * location and the ranked production ids in a VoteRequest under a progress dialog, and onStop
 * dismisses the dialog and cancels the request.
 */
package org.welnovan.androidclient.app.fragments.plan;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import pollrequest.VoteRequest;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.activities.messaging.MessageBoardActivity;
import org.welnovan.androidclient.app.activities.plan.PollDetailsActivity;
import org.welnovan.androidclient.app.activities.plan.VoteSummaryActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;
import org.welnovan.androidclient.app.models.plan.PollSummary;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;
import org.welnovan.androidclient.app.views.common.Footer;
import org.welnovan.androidclient.app.views.common.MessageView;
import org.welnovan.androidclient.app.views.common.contacts.GroupMemberList;
import org.welnovan.androidclient.app.views.plan.PlanOption;
import org.welnovan.androidclient.app.views.plan.PlanOptionContainer;
import org.welnovan.androidclient.app.views.plan.TimeSlider;

public class PlanVoteFragment extends Fragment implements PlanOption.VoteListener {

    /**
     * Set in onStart from the "pollSummary" argument and null before that, so the populate and
     * submit methods need onStart to have run.
     */
    public PollSummary pollSummary;

    /**
     * Every option view lives in one of three containers: sortingContainer takes productions voted
     * yes, votingContainer holds undecided options, and disabledContainer holds rejected or
     * unavailable ones.
     */
    public PlanOptionContainer sortingContainer;
    public LinearLayout votingContainer;
    public LinearLayout disabledContainer;
    public Footer footer;
    public TimeSlider timeSlider;
    public ProgressDialog progressDialog;
    public VoteRequest voteRequest;

    /**
     * Set at the end of the first onStart, so a later restart returns early instead of rebuilding
     * the views and throwing away votes already cast.
     */
    public boolean initialized = false;

    /**
     * Clears all three containers, then creates one undecided option per production, so this also
     * serves as the reset action.
     */
    public final void populateVotingOptions() {
        sortingContainer.clear();
        votingContainer.removeAllViews();
        disabledContainer.removeAllViews();
        for (final Production production : pollSummary.getProductions()) {
            // View.inflate with a parent attaches the new layout and returns the parent rather
            // than the child, so the option is fetched as the last child.
            View.inflate(getActivity(), R.layout.plan_option, votingContainer);
            PlanOption option = (PlanOption) votingContainer.getChildAt(votingContainer.getChildCount() - 1);
            // The child count after adding gives a 1-based position: the first production gets 1,
            // the second 2.
            option.bindVoteSummary(production, pollSummary, votingContainer.getChildCount());
            option.showVoteButtons();
            option.hideDragTarget();
            option.setOnVoteListener(this);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping an option opens that production's vote summary with request code 2.
                    VoteSummaryActivity.start(getActivity(), production, getPollSummary(PlanVoteFragment.this), 2);
                }
            });
        }
        updateRanks();
    }

    /**
     * This is the "not available" path. It resets like populateVotingOptions, but every option
     * goes to disabledContainer as a placeholder with no vote listener. votingContainer ends up
     * empty, so updateRanks shows the next button and the user can submit with no ranked
     * productions.
     */
    public final void populateDisabledOptions() {
        sortingContainer.clear();
        votingContainer.removeAllViews();
        disabledContainer.removeAllViews();
        for (Production production : pollSummary.getProductions()) {
            View.inflate(getActivity(), R.layout.plan_option, disabledContainer);
            PlanOption option = (PlanOption) disabledContainer.getChildAt(disabledContainer.getChildCount() - 1);
            option.bindVoteSummary(production, pollSummary, disabledContainer.getChildCount());
            option.showPlaceholder();
        }
        updateRanks();
    }

    /**
     * Adds one member list for the invitations whose voted flag matches, and adds nothing when
     * there are none. For example, title "Voted" with three invitations gives the header "Voted
     * (3)". This needs the fragment's view to exist.
     */
    public final void addGroupSection(String title, boolean voted) {
        LinearLayout groupContainer = (LinearLayout) getView().findViewById(R.id.groupContainer);
        List invitations = pollSummary.getInvitationsByVoted(voted);
        if (invitations.size() > 0) {
            View.inflate(getActivity(), R.layout.common_group_member_list_no_background, groupContainer);
            GroupMemberList groupMemberList = (GroupMemberList) groupContainer.getChildAt(groupContainer.getChildCount() - 1);
            String header = String.format("%s (%d)", title, invitations.size());
            groupMemberList.bindPollInvitations(header, invitations);
        }
    }

    /**
     * The vote covers the slider's start and end times, the current device location and the
     * productions in sortingContainer's ranked order.
     */
    public final void submitVote() {
        VoteRequest.Params params = new VoteRequest.Params();
        params.setStartTime(timeSlider.getStartTime());
        params.setEndTime(timeSlider.getEndTime());
        params.setLatitude(DeviceLocation.getInstance().getLatitude());
        params.setLongitude(DeviceLocation.getInstance().getLongitude());

        // The list keeps sortingContainer's ranking order, so the server sees the preference
        // order. After "not available" it is empty.
        List productionIds = new LinkedList<>();
        for (Production production : sortingContainer.getRankedProductionList()) {
            productionIds.add(production.getProductionId());
        }
        params.setProductionIds(productionIds);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.planVoteSubmitting));
        // Because the dialog can't be cancelled, the user can't close it while the request is
        // pending. Only the request callbacks below or onStop dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Kept in a field so onStop can cancel it. The anonymous subclass handles success, errors
        // and the no-network case.
        voteRequest =
                new VoteRequest(getActivity(),
                        pollSummary.getCurrentUserInvitation().getContact().getCustomerId(),
                        pollSummary.getCurrentUserInvitation().getPollId(),
                        params) {
                    @Override
                    public void onSuccess(Boolean response) {
                        // On success it logs the completion events, dismisses the dialog and shows
                        // the thank-you dialog.
                        AtomAnalytics.logAndSetCategory("PlanResponseComplete");
                        AtomAnalytics.logGtmEvent("PlanResponseComplete");
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.PageViewHit().toMap());
                        getProgressDialog(PlanVoteFragment.this).dismiss();
                        DialogActivity.startDialogWithDefaultRequestCode(PlanVoteFragment.this.getActivity(),
                                PlanVoteFragment.this.getString(R.string.planThankYouTitle),
                                PlanVoteFragment.this.getString(R.string.planThankYouMessage));
                    }

                    @Override
                    public boolean handleError(BaseRequest.RequestError error) {
                        getProgressDialog(PlanVoteFragment.this).dismiss();
                        // A "POLL_CLOSED" code, matched case-insensitively, is handled by the host
                        // activity's expired dialog and reported as handled by returning true. Any
                        // other error returns false and is left to the request's default handling.
                        // The cast requires the host to be a PollDetailsActivity.
                        if ("POLL_CLOSED".equalsIgnoreCase(error.getCode())) {
                            ((PollDetailsActivity) PlanVoteFragment.this.getActivity()).showExpiredDialog();
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onNoNetwork(String message) {
                        // With no network, only the dialog is dismissed, and the user's ranking
                        // stays on screen for another try.
                        getProgressDialog(PlanVoteFragment.this).dismiss();
                    }
                };
    }

    /**
     * Undecided options are ranked after the ones already in sortingContainer. For example, with 2
     * sorted and 3 undecided, the undecided options get ranks 3, 4 and 5. The next button is shown
     * only when no undecided option remains, and is disabled otherwise.
     */
    public final void updateRanks() {
        for (int i = 0; i < votingContainer.getChildCount(); i++) {
            PlanOption option = (PlanOption) votingContainer.getChildAt(i);
            option.setRank(sortingContainer.getNumProductions() + 1 + i);
        }
        if (votingContainer.getChildCount() == 0) {
            footer.showNextButton();
        } else {
            footer.disableNextButton();
        }
    }

    @Override
    public void onVoteNo(PlanOption option) {
        // The view is removed before addView because a view can have only one parent, and adding
        // it while still attached throws IllegalStateException.
        votingContainer.removeView(option);
        disabledContainer.addView(option);
        option.showPlaceholder();
        option.fadeIn(.5f);
        updateRanks();
    }

    @Override
    public void onVoteYes(PlanOption option) {
        Production production = option.getProduction();
        votingContainer.removeView(option);
        sortingContainer.addProduction(production);
        updateRanks();
    }

    /**
     * These static helpers give the anonymous listeners and request callbacks access to the
     * fragment through a passed-in instance.
     */
    public static void resetVotes(PlanVoteFragment fragment) {
        fragment.populateVotingOptions();
    }

    public static void markNotAvailable(PlanVoteFragment fragment) {
        fragment.populateDisabledOptions();
    }

    public static void submitVotes(PlanVoteFragment fragment) {
        fragment.submitVote();
    }

    public static PollSummary getPollSummary(PlanVoteFragment fragment) {
        return fragment.pollSummary;
    }

    public static ProgressDialog getProgressDialog(PlanVoteFragment fragment) {
        return fragment.progressDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.plan_vote, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (initialized) {
            return;
        }

        // The arguments must carry a "pollSummary" parcelable. Without it, the next line throws
        // NullPointerException.
        pollSummary = getArguments().getParcelable("pollSummary");

        // The tracked page's subtitle reports either that the poll is closed or the time left
        // until it closes.
        if (pollSummary.isPollClosed()) {
            ((PollDetailsActivity) getActivity()).trackPage(getString(R.string.planVoteHeader), getString(R.string.planPollSubtextClosed));
        } else {
            ((PollDetailsActivity)getActivity()).trackPage(getString(R.string.planVoteHeader), String.format(getString(R.string.planPollSubtextCloses), DateHelper.getTimeUntil(getActivity(), pollSummary.getPollCloseDate())));
        }

        footer = (Footer) getView().findViewById(R.id.footer);
        footer.setWhiteText(getString(R.string.planVoteFooterMessage, pollSummary.getOrganizerInvitation().getContact().getFirstName()));
        footer.setButtonText(getString(R.string.planVoteSubmit));
        // The button stays disabled until every option has been voted on, and updateRanks is what
        // enables it again.
        footer.disableNextButton();
        footer.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("Next").toMap());
                submitVotes(PlanVoteFragment.this);
            }
        });

        MessageView messageView = (MessageView) getView().findViewById(R.id.message);
        // The message is stamped with the current time rather than a time taken from the poll.
        messageView.bindMessage(pollSummary.getOrganizerInvitation().getContact(), pollSummary.getMessage(), Calendar.getInstance().getTime());

        TextView viewCommentsButton = (TextView) getView().findViewById(R.id.viewCommentsButton);
        viewCommentsButton.setText(String.format(getString(R.string.viewMessagesLabel), pollSummary.getMessageCount()));
        viewCommentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("ViewComments").toMap());
                // Opens the message board for this poll's id under "polls".
                MessageBoardActivity.openBoard(getActivity(), 1, "polls", getPollSummary(PlanVoteFragment.this).getPollId());
            }
        });

        TextView availabilityHeader = (TextView) getView().findViewById(R.id.availabilityHeader);
        availabilityHeader.setText(getString(R.string.planVoteWhenAreYouAvailable,
                DateHelper.formatRelativeDate(getActivity(), pollSummary.getEventStartDate()).toUpperCase()));

        timeSlider = (TimeSlider) getView().findViewById(R.id.timeSlider);
        // The slider is bounded to the event's start and end dates, and submitVote later reads its
        // chosen start and end times.
        timeSlider.setDayBounds(pollSummary.getEventStartDate(), pollSummary.getEventEndDate());

        View notAvailableButton = getView().findViewById(R.id.notAvailableButton);
        notAvailableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("NotAvailable").toMap());
                markNotAvailable(PlanVoteFragment.this);
            }
        });

        // All three containers must be looked up before populateVotingOptions, because it clears
        // each of them. sortingContainer also gets the poll summary before any production is added
        // to it.
        sortingContainer = (PlanOptionContainer) getView().findViewById(R.id.sortingContainer);
        sortingContainer.setPollSummary(pollSummary);

        votingContainer = (LinearLayout) getView().findViewById(R.id.votingContainer);
        disabledContainer = (LinearLayout) getView().findViewById(R.id.disabledContainer);

        populateVotingOptions();

        View resetVotesButton = getView().findViewById(R.id.resetVotesButton);
        resetVotesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetVotes(PlanVoteFragment.this);
            }
        });

        // The voted section is added first, so it appears above the not-voted section in
        // groupContainer.
        addGroupSection(getString(R.string.planVoteVotedHeader), true);
        addGroupSection(getString(R.string.planVoteNotVotedHeader), false);

        initialized = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping mid-submit dismisses the dialog and cancels the request, so no callback touches
        // the fragment after onStop. voteRequest is cleared, and a later submit creates a new one.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (voteRequest != null) {
            voteRequest.cancel();
            voteRequest = null;
        }
    }
}
