/*
 * Generic message dialog run as an activity. The static starters pack the title, message, button
 * texts, an optional action Intent or a review-thanks flag into intent extras, and onCreate reads
 * them back to choose between the review-thanks layout and the general message layout. In the
 * general layout, a title or message is shown only when its text is non-empty. Every button ends
 * the activity through finishWithResult: the primary action returns RESULT_OK and the other
 * buttons return 2, along with the checkbox state when the checkbox was shown and any "dataBundle"
 * passed in. Most starters cast the context to Activity and start for a result; the message-dialog
 * and fragment starters launch through their own start methods.
 */
package org.welnovan.androidclient.app.activities.dialog;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;

public class DialogActivity extends BaseActivity
{
    /**
     * Copied unchanged from the "dataBundle" extra into the result intent, so the caller gets back
     * whatever bundle it supplied.
     */
    public Bundle dataBundle;
    /**
     * Looked up only in the general layout and made visible only when checkbox text was given.
     */
    public CheckBox checkBox;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException. The
     * request code comes back in that activity's onActivityResult.
     */
    public static void startDialog(Context context, String title, String message, int requestCode)
    {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * buttonText relabels the close button, but only when the action pair is not also set, because
     * onCreate checks the pair first.
     */
    public static void startDialogWithButton(Context context, String title, String message, String buttonText, int requestCode)
    {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("buttonText", buttonText);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * The two action buttons replace the close button only when both texts are non-empty;
     * otherwise the single close button stays.
     */
    public static void startDialogWithActions(Context context, String title, String message, String primaryActionText, String secondaryActionText, int requestCode)
    {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("primaryActionText", primaryActionText);
        intent.putExtra("secondaryActionText", secondaryActionText);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Only the flag is sent, and onCreate then uses the review-thanks layout with a fixed title
     * string and ignores every other extra.
     */
    public static void startReviewThanksDialog(Context context, int requestCode)
    {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("reviewThanks", true);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    // region Private Methods
    private void finishWithResult(int resultCode)
    {
        Intent resultIntent = new Intent();

        // The state is reported only when the checkbox was shown, so the caller can tell "not
        // offered" (extra absent) from "unchecked".
        if (checkBox != null && checkBox.getVisibility() == View.VISIBLE)
        {
            resultIntent.putExtra("checkboxOptionChecked", checkBox.isChecked());
        }

        if (dataBundle != null)
        {
            resultIntent.putExtra("dataBundle", dataBundle);
        }

        setResult(resultCode, resultIntent);
        finish();
    }
    // endregion

    // region View Events

    @Override
    public void onNetworkDialogDismissed()
    {
        // empty
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getIntent().getBooleanExtra("reviewThanks", false))
        {
            setContentView(R.layout.message_dialog_review_thanks);

            TextView titleTextView = findViewById(R.id.title);
            titleTextView.setText(R.string.reviewThanksTitle);

            findViewById(R.id.closeButton).setOnClickListener(this::onReviewThanksClosed);
        }
        else
        {
            setContentView(R.layout.message_dialog);

            String title = getIntent().getStringExtra("title");
            String message = getIntent().getStringExtra("message");
            String buttonText = getIntent().getStringExtra("buttonText");
            String primaryActionText = getIntent().getStringExtra("primaryActionText");
            String secondaryActionText = getIntent().getStringExtra("secondaryActionText");
            String checkboxOptionText = getIntent().getStringExtra("checkboxOptionText");
            Intent primaryActionIntent = getIntent().getParcelableExtra("actionIntent");

            dataBundle = getIntent().getBundleExtra("dataBundle");

            // The title and message views are made visible only for non-empty text. For example,
            // startDialogWithMessageRes passes "" as the title, so only the message appears.
            if (!TextUtils.isEmpty(title))
            {
                TextView titleTextView = findViewById(R.id.title);
                titleTextView.setVisibility(View.VISIBLE);
                titleTextView.setText(title);
            }

            if (!TextUtils.isEmpty(message))
            {
                TextView messageTextView = findViewById(R.id.message);
                messageTextView.setVisibility(View.VISIBLE);
                messageTextView.setText(message);
            }

            // The action pair takes priority: when both texts are present, the close button is
            // hidden and buttonText is not applied.
            if (!TextUtils.isEmpty(primaryActionText) && !TextUtils.isEmpty(secondaryActionText))
            {
                Button primaryActionButton = findViewById(R.id.primaryActionButton);
                primaryActionButton.setText(primaryActionText);

                Button secondaryActionButton = findViewById(R.id.secondaryActionButton);
                secondaryActionButton.setText(secondaryActionText);

                findViewById(R.id.actionButtons).setVisibility(View.VISIBLE);
                findViewById(R.id.closeButton).setVisibility(View.GONE);
            }
            else if (!TextUtils.isEmpty(buttonText))
            {
                Button closeButton = findViewById(R.id.closeButton);
                closeButton.setText(buttonText);
            }

            // Listeners are set on all three buttons whether or not they are visible. The primary
            // listener captures actionIntent as read above, which may be null.
            findViewById(R.id.closeButton).setOnClickListener(this::onCloseClicked);
            findViewById(R.id.primaryActionButton).setOnClickListener(
                    view -> onPrimaryActionClicked(primaryActionIntent, view));
            findViewById(R.id.secondaryActionButton).setOnClickListener(this::onSecondaryActionClicked);

            checkBox = findViewById(R.id.checkboxOption);
            if (!TextUtils.isEmpty(checkboxOptionText))
            {
                checkBox.setText(checkboxOptionText);
                checkBox.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Back press is ignored, so the dialog is left through its buttons and finishWithResult.
     */
    @Override
    public void onBackPressed()
    {

    }

    @Override
    public PageInfo getPageInfo()
    {
        return null;
    }

    // endregion

    // region Events

    private void onReviewThanksClosed(View view)
    {
        finishWithResult(2);

        // The override comes right after finish() so that the pop-out animation replaces the
        // default exit transition.
        overridePendingTransition(0, R.anim.popup_out);
    }

    private void onCloseClicked(View view)
    {
        finishWithResult(2);

        overridePendingTransition(0, R.anim.popup_out);
    }

    /**
     * This path, onCloseClicked and onReviewThanksClosed all return 2, so a caller cannot tell
     * them apart by result code.
     */
    private void onSecondaryActionClicked(View view)
    {
        finishWithResult(2);

        overridePendingTransition(0, R.anim.popup_out);
    }

    /**
     * Launches the optional action intent first. If starting it throws, for example
     * ActivityNotFoundException, an Error/DialogAction event is logged and the dialog still
     * finishes with RESULT_OK.
     */
    public final void onPrimaryActionClicked(Intent primaryActionIntent, View view)
    {
        if (primaryActionIntent != null)
        {
            try
            {
                startActivity(primaryActionIntent);
            }
            catch (Exception e)
            {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        new AnalyticsEvents.EventHit()
                                .setCategory("Error")
                                .setAction("DialogAction")
                                .toMap());
            }
        }

        finishWithResult(RESULT_OK);

        overridePendingTransition(0, R.anim.popup_out);
    }

    /**
     * Uses startActivity, so no result is delivered and no Activity cast is needed.
     */
    public static void startMessageDialog(Context context, String title, String message)
    {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);

        context.startActivity(intent);
    }

    /**
     * Passes an empty title, which the isEmpty check in onCreate skips, so only the message is
     * shown.
     */
    public static void startDialogWithMessageRes(Context context, int messageRes, int requestCode)
    {
        startDialog(context, "", context.getString(messageRes), requestCode);
    }

    /**
     * The intent is built from the fragment's activity but started through the fragment, and no
     * result comes back.
     */
    public static void startMessageDialogFromFragment(Fragment fragment, String title, String message)
    {
        Intent intent = new Intent(fragment.getActivity(), DialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);

        fragment.startActivity(intent);
    }

    /**
     * Always uses request code 32767, the same code as startDialogWithDefaultRequestCode, so a
     * caller cannot tell these two apart by request code. onPrimaryActionClicked launches
     * actionIntent before the dialog closes.
     */
    public static void startDialogWithActionIntent(Context context, String title, String message, String primaryActionText,
                                                   String secondaryActionText, Intent actionIntent)
    {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("primaryActionText", primaryActionText);
        intent.putExtra("secondaryActionText", secondaryActionText);
        intent.putExtra("actionIntent", actionIntent);

        ((Activity) context).startActivityForResult(intent, 32767);
    }

    /**
     * fragment.startActivityForResult delivers the result to the fragment's onActivityResult
     * rather than the activity's.
     */
    public static void startDialogFromFragment(Fragment fragment, String title, String message, String primaryActionText, String secondaryActionText, int requestCode)
    {
        Intent intent = new Intent(fragment.getActivity(), DialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("primaryActionText", primaryActionText);
        intent.putExtra("secondaryActionText", secondaryActionText);

        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Both resources are resolved to strings before delegating, so startDialog's Activity-cast
     * rule applies here as well.
     */
    public static void startDialogWithTitleRes(Context context, int titleRes, int messageRes, int requestCode)
    {
        startDialog(context, context.getString(titleRes), context.getString(messageRes), requestCode);
    }

    /**
     * Uses the fixed request code 32767 that startDialogWithActionIntent also uses.
     */
    public static void startDialogWithDefaultRequestCode(Context context, String title, String message)
    {
        startDialog(context, title, message, 32767);
    }

    // endregion
}
