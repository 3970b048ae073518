/*
 * Shows a sliding feedback prompt that asks whether the user is happy and routes each answer. A
 * positive answer swaps the question for a review button. A negative answer opens the support URL
 * and slides the panel out. The review button either runs the Play in-app review flow, falling
 * back to the store listing if the review request fails, or goes straight to the store listing.
 * showPrompt needs the views bound in onFinishInflate, and every step logs to the "PageHits_prod"
 * tracker.
 */
package org.welnovan.androidclient.app.views.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.views.common.SlidingPanelView;

public class FeedbackFooter extends SlidingPanelView {
    /**
     * These view references stay null until onFinishInflate binds them, so showPrompt must not run
     * before inflation completes.
     */
    public Button happyButton;
    public Button unhappyButton;
    public Button reviewAtomButton;
    public TextView feedbackMessage;

    public FeedbackFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSlidOut() {
        // Logs a Dismiss event with the same category used by every other prompt event.
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setCategory("FeedbackPrompt")
                .setAction("Dismiss")
                .toMap());
    }

    public final void requestInAppReview() {
        ReviewManager reviewManager = ReviewManagerFactory
                .create(getContext());
        Task<ReviewInfo> request =
                reviewManager.requestReviewFlow();
        // The request is asynchronous, and the same manager is passed on because launching the
        // flow needs both it and the ReviewInfo this task yields.
        request.addOnCompleteListener(task -> onReviewInfoRequested(reviewManager, task));
    }

    /**
     * The flow task's outcome is ignored, so the panel slides out whether or not the user actually
     * left a review.
     */
    public final void onReviewFlowFinished(Task flowTask) {
        slideOut();
    }

    public final void onReviewInfoRequested(ReviewManager reviewManager, Task task) {
        // A failed review request falls back to the store listing, so the user still reaches some
        // review path.
        if (task.isSuccessful()) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                    .setCategory("FeedbackPrompt")
                    .setAction("Review")
                    .setLabel("InApp")
                    .toMap());
            // getResult is only read after isSuccessful, since on a failed task it would throw
            // instead of returning.
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            Task<Void> flow =
                    reviewManager.launchReviewFlow((Activity) getContext(), reviewInfo);
            // The panel stays visible until the review flow completes.
            flow.addOnCompleteListener(flowTask -> onReviewFlowFinished(flowTask));
        } else {
            openStoreListing();
        }
    }

    @Override
    public void onFinishInflate() {
        // The super call comes first so the child views exist before the findViewById lookups
        // below.
        super.onFinishInflate();

        feedbackMessage = (TextView) findViewById(R.id.feedBackMessage);
        happyButton = (Button) findViewById(R.id.happyButton);
        unhappyButton = (Button) findViewById(R.id.unhappyButton);
        reviewAtomButton = (Button) findViewById(R.id.reviewAtomButton);
    }

    public final void onHappyClicked(View v) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setCategory("FeedbackPrompt")
                .setAction("Positive")
                .toMap());

        feedbackMessage.setText(getResources().getString(R.string.feedbackPromptHaveMoment));
        // This moves the prompt to its second step: the happy and unhappy buttons are hidden and
        // only the review button is shown, while the panel stays in.
        findViewById(R.id.feedbackContainer).setVisibility(GONE);
        findViewById(R.id.reviewAtomButton).setVisibility(VISIBLE);
    }

    public final void onUnhappyClicked(View v) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setCategory("FeedbackPrompt")
                .setAction("Negative")
                .toMap());

        // The support address comes from a string resource and is opened with a generic view
        // intent before the panel slides out.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.support_service_url)));
        getContext().startActivity(i);

        slideOut();
    }

    /**
     * useInAppReview is the flag captured when showPrompt wired the review button.
     */
    public final void onReviewClicked(boolean useInAppReview, View v) {
        if(useInAppReview) {
            requestInAppReview();
        }
        else {
            openStoreListing();
        }
    }

    public void showPrompt(final boolean useInAppReview) {
        // The prompt resets to its first step, so a repeated call starts from the question even
        // after a positive answer.
        feedbackMessage.setText(getResources().getString(R.string.feedbackPromptMessage));

        findViewById(R.id.feedbackContainer).setVisibility(VISIBLE);
        findViewById(R.id.reviewAtomButton).setVisibility(GONE);

        happyButton.setOnClickListener(this::onHappyClicked);
        unhappyButton.setOnClickListener(this::onUnhappyClicked);
        // Listeners are rebound on every call, so the review button always uses the latest
        // useInAppReview value.
        reviewAtomButton.setOnClickListener(v -> onReviewClicked(useInAppReview, v));

        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.PageViewHit().setCategory("FeedbackPrompt").toMap());

        slideIn();
        // Feedback is marked submitted as soon as the prompt is shown, before the user answers.
        CustomerSession.getInstance().markFeedbackSubmitted();
    }

    public final void openStoreListing() {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setCategory("FeedbackPrompt")
                .setAction("Review")
                .setLabel("Store")
                .toMap());

        Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, uri);
        // The store intent is started only when at least one activity resolves it. The panel
        // slides out either way.
        if (!getContext().getPackageManager().queryIntentActivities(playStoreIntent, 0).isEmpty()) {
            getContext().startActivity(playStoreIntent);
        }

        slideOut();
    }
}
