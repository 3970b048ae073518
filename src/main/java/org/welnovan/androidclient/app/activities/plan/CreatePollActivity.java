/*
 * Runs a four-step wizard that builds a poll and submits it. Each step is a fragment placed in
 * fragmentContainer and pushed on the back stack under a tag (friends, date, productions, review).
 * The footer button calls advanceStep, which reads the top tag to choose the next step. The back
 * stack depth drives the progress meter and closes the activity when it empties. The step
 * fragments share state through pollSelections, which survives recreation through the
 * saved-instance bundle. At the review step the selections become a CreatePollRequest, and on
 * success a confirmation dialog opens whose result closes the activity with a custom result code.
 */
package org.welnovan.androidclient.app.activities.plan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Calendar;

import json.reader.FlagStore;
import org.json.JSONObject;
import pollrequest.CreatePollRequest;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.analytics.MelreRixParams;
import org.welnovan.androidclient.app.application.WelnoVan;
import org.welnovan.androidclient.app.fragments.plan.PlanDateFragment;
import org.welnovan.androidclient.app.fragments.plan.PlanFriendsFragment;
import org.welnovan.androidclient.app.fragments.plan.PlanMoviesFragment;
import org.welnovan.androidclient.app.fragments.plan.ReviewPollFragment;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.plan.PollSelections;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.views.common.Footer;
import org.welnovan.androidclient.app.views.common.ProgressMeter;

public class CreatePollActivity extends AuthenticatedActivity implements FragmentManager.OnBackStackChangedListener {

    /**
     * Shared with the step fragments through getPollSelections, and restored from the
     * "pollSelections" bundle key in onCreate.
     */
    public PollSelections pollSelections;
    public Footer footer;
    public ProgressMeter progressMeter;
    /**
     * Kept in a field so that the request callbacks and onStop can dismiss it.
     */
    public ProgressDialog progressDialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CreatePollActivity.class));
    }

    /**
     * Sets the title bar title and subtitle.
     */
    public void setHeaderText(String title, String subtitle) {
        actionBar.setTitle(title);
        actionBar.setSubtitle(subtitle);
    }

    @Override
    public PageInfo getPageInfo() {
        return null;
    }

    /**
     * Needs a non-empty back stack, which onAuthenticatedStart provides by pushing the friends
     * step. With zero entries the index used below would be -1.
     */
    private void advanceStep() {

        // Footer taps that arrive after finish has been called do nothing.
        if (isFinishing()) {
            return;
        }

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        Fragment fragmentToDisplay = null;
        String addToBackstack = null; // Back stack tag of the fragment we move to

        // The top entry's name is the tag that was passed to addToBackStack, so it identifies the
        // step currently shown. Each case pushes the next step: friends, then date, then
        // productions, then review.
        String backstackTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        switch (backstackTag) {

            case "friends":
                // The int value sent is the number of invitation parameters chosen on the friends
                // step.
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("Next").setIntValue(pollSelections.getInvitationParameters().size()).toMap());
                fragmentToDisplay = new PlanDateFragment();
                addToBackstack = "date";
                break;

            case "date":
                // The value reported for the day click is getTicketCount() plus one.
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("Day").setIntValue(pollSelections.getTicketCount() + 1).toMap());
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("Next").toMap());
                fragmentToDisplay = new PlanMoviesFragment();
                addToBackstack = "productions";
                break;

            case "productions":
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("Next").toMap());
                fragmentToDisplay = new ReviewPollFragment();
                addToBackstack = "review";
                break;

            // The review step pushes no fragment, so fragmentToDisplay stays null and the back
            // stack and meter stay unchanged; this step only sends the request.
            case "review":
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("Next").toMap());
                // The "review" entry was created by replacing the container with a
                // ReviewPollFragment, so the current fragment matches this cast.
                final ReviewPollFragment reviewFragment = (ReviewPollFragment) currentFragment;
                CreatePollRequest.PollCreationParams pollCreationParams = new CreatePollRequest.PollCreationParams();
                pollCreationParams.setLatitude(deviceLocation.getLatitude());
                pollCreationParams.setLongitude(deviceLocation.getLongitude());
                pollCreationParams.setInvitationParameters(pollSelections.getInvitationParameterList());
                pollCreationParams.setStartDate(pollSelections.getStartDate());
                pollCreationParams.setEndDate(pollSelections.getEndDate());
                pollCreationParams.setInvitations(reviewFragment.getRankedProductions());
                pollCreationParams.setMessage(reviewFragment.getMessageText());
                // The close date is now plus getVotesRequired() hours. For example, a value of 24
                // closes the poll one day after it is created.
                Calendar closeDateCalendar = Calendar.getInstance();
                closeDateCalendar.add(Calendar.HOUR, pollSelections.getVotesRequired());
                pollCreationParams.setPollCloseDate(closeDateCalendar.getTime());

                progressDialog = new ProgressDialog(this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(getString(R.string.planPollCompleting));
                // The dialog cannot be cancelled, so it blocks the screen during submission until
                // a request callback or onStop dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();

                new CreatePollRequest(this, pollCreationParams) {
                    @Override
                    public void onSuccess(String resultMessage) {
                        AtomAnalytics.logAndSetCategory(null);
                        // The category is set to "PlanSuccess" before the page-view hit so that
                        // the hit is attributed to the success screen.
                        AtomAnalytics.logAndSetCategory("PlanSuccess");
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.PageViewHit().toMap());

                        MelreRixParams params = new MelreRixParams();
                        params.put("invitationCount", pollSelections.getInvitationParameterList().size());

                        JSONObject json = new JSONObject();
                        // If building or sending the attribution event fails, only an analytics
                        // error is dispatched, and the success flow continues.
                        try {
                            params.writeTo(json);
                            WelnoVan.trackSingularEvent("Rally_Created",json);
                        } catch (Exception e) {
                            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setAction("Error").setLabel("AttributionException").toMap());
                        }

                        progressDialog.dismiss();
                        // Customer details are fetched again after the poll has been created.
                        CustomerSession.getInstance().fetchCustomerDetails();
                        // The confirmation dialog's result comes back through onActivityResult.
                        DialogActivity.startDialogWithDefaultRequestCode(CreatePollActivity.this, CreatePollActivity.this.getString(R.string.planPollSentTitle), CreatePollActivity.this.getString(R.string.planPollSentMessage));
                    }

                    @Override
                    public boolean handleError(BaseRequest.RequestError error) {
                        // Dismissing the blocking dialog returns the user to the review step,
                        // where the submission can be tried again.
                        progressDialog.dismiss();
                        return false;
                    }

                    @Override
                    public void onNoNetwork(String message) {
                        // Without this dismissal, the non-cancelable dialog would stay on screen
                        // after a failure with no network.
                        progressDialog.dismiss();
                    }
                };

                break;
        }

        if (fragmentToDisplay != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out, R.animator.slide_right_in, R.animator.slide_right_out);
            ft.replace(R.id.fragmentContainer, fragmentToDisplay);

            ft.addToBackStack(addToBackstack);

            // commitAllowingStateLoss lets the transaction run even after the state has been
            // saved, at the cost of losing the step if the activity is then recreated.
            ft.commitAllowingStateLoss();
            // Commits run asynchronously, so onBackStackChanged also sets the meter once the
            // transaction has executed. The 4 is the total number of steps.
            progressMeter.setProgress(getSupportFragmentManager().getBackStackEntryCount(), 4);
        }

    }

    @Override
    public void onBackStackChanged() {
        // Popping the first (friends) step empties the stack, so pressing back on the first step
        // closes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
        else {
            progressMeter.setProgress(getSupportFragmentManager().getBackStackEntryCount(),4);
        }
    }

    @Override
    public void onNetworkDialogDismissed() {
        // no-op
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 32767 is treated as the confirmation dialog returning. The activity closes with
        // RESULT_FIRST_USER + 1 whatever resultCode was.
        if (requestCode == 32767) {
            setResult(Activity.RESULT_FIRST_USER+1);
            finish();
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_create_poll);

        // Hook up footer.
        footer = (Footer) findViewById(R.id.footer);
        footer.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                advanceStep();
            }
        });

        progressMeter = (ProgressMeter) findViewById(R.id.progressMeter);
        // The meter starts at step 1 of 4 before any fragment has been added.
        progressMeter.setProgress(1, 4);

        if (savedInstanceState != null) {
            // On recreation the selections come back from the bundle, while the fragment manager
            // restores the back stack itself.
            pollSelections = (PollSelections)savedInstanceState.getParcelable("pollSelections");
        }
        else {
            pollSelections = new PollSelections();
        }

        // Once this listener is registered, every push or pop updates the meter or finishes the
        // activity.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // Save the current poll selections
        savedInstanceState.putParcelable("pollSelections", pollSelections);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The dialog is dismissed so it does not outlive the visible activity. The field keeps the
        // same object, so a later callback's dismiss acts on it again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onAuthenticatedStart() {
        // The tutorial shows only while the "planMessage" flag is unset, and the flag is set right
        // after launching it, so it appears once.
        if (!FlagStore.isFlagSet("planMessage")) {
            DialogActivity.startMessageDialog(this, getResources().getString(R.string.pollTutorialHeader), getResources().getString(R.string.pollTutorialLabel));
            FlagStore.setFlag("planMessage");
        }

        // An empty stack means this is the first start, so the friends step is pushed. After
        // recreation the stack has been restored, and only the meter is refreshed.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragmentContainer, new PlanFriendsFragment());
            ft.addToBackStack("friends");
            ft.commitAllowingStateLoss();
            progressMeter.setProgress(1,4);
        }
        else {
            onBackStackChanged();
        }
    }

    public Footer getFooter() {
        return footer;
    }
    public PollSelections getPollSelections() {
        return pollSelections;
    }
}
