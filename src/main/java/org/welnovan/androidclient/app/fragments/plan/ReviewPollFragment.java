/*
 * Shows the last step of creating a plan poll, built from the selections held by PlanFragment.
 * Each start reports a page view, fills the header with the chosen date and time window, and turns
 * the footer into a send button. It then rebuilds the ranked production list and the invitee list
 * from scratch. It also works out the cap in hours for the response deadline, stores the deadline
 * through selections.setVotesRequired, and lets the user change it in a number-picker dialog.
 * getRankedProductions and getMessageText expose the final ranking and message.
 */
package org.welnovan.androidclient.app.fragments.plan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.events.InvitationParameters;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;
import org.welnovan.androidclient.app.views.common.RoundedEditText;
import org.welnovan.androidclient.app.views.common.contacts.Avatar;
import org.welnovan.androidclient.app.views.plan.PlanOptionContainer;

public class ReviewPollFragment extends PlanFragment
{
    public PlanOptionContainer rankedOptionContainer;
    public TextView responseDeadlineView;
    /**
     * Upper bound for the deadline picker, recomputed on each start from the time left until the
     * plan's start.
     */
    public int deadlineHours;
    public RoundedEditText messageInput;
    /**
     * Set by the picker's OK button and never cleared within this fragment instance.
     */
    private boolean deadlineChosen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Makes the window resize when the soft keyboard opens, instead of panning.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return inflater.inflate(AppResources.layout.plan_review, container, false);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        AtomAnalytics.getInstance();
        AtomAnalytics.logAndSetCategory("PlanReview");
        AtomAnalytics.getTracker("PageHits_prod").dispatch((new AnalyticsEvents.PageViewHit()).toMap());

        setHeaderText(getString(AppResources.string.planReviewHeader), getString(AppResources.string.planReviewSubheader,
                DateHelper.formatRelativeDate(getActivity(), selections.getStartDate()),
                DateHelper.formatTimeLowerCase(selections.getStartDate()),
                DateHelper.formatTimeLowerCase(selections.getEndDate())));

        footer.showNextButton();
        footer.setButtonText(getString(AppResources.string.send));
        footer.setGreyText(getString(AppResources.string.planSendLabel));

        rankedOptionContainer = (PlanOptionContainer)getView().findViewById(AppResources.id.sortingContainer);
        // Emptied before refilling because this runs on every start.
        rankedOptionContainer.clear();

        for (Production production : selections.getProductionList())
        {
            rankedOptionContainer.addProduction(production);
        }

        // The deadline may not exceed 6 hours or the time left before the start
        Date now = new Date();
        // The cap is 6 or the whole hours left before the start, whichever is smaller. toHours
        // truncates: a start 4h50m away gives 4, a start 10h away gives 6, and a start under an
        // hour away gives the picker's minimum of 1.
        deadlineHours = (int)Math.max(1L, Math.min(6L, TimeUnit.MILLISECONDS.toHours(selections.getStartDate().getTime() - now.getTime())));
        // The default is 2 hours, or fewer when less time remains. A deadline the user already
        // chose is kept, limited to the current cap.
        selections.setVotesRequired(deadlineChosen ? Math.min(selections.getVotesRequired(), deadlineHours) : Math.min(2, deadlineHours));

        // The label shows the value just stored. For example, with the start 3 hours away and an
        // earlier choice of 5, both the label and the picker start at 3.
        responseDeadlineView = (TextView)getView().findViewById(AppResources.id.responseDeadline);
        responseDeadlineView.setText(getString(AppResources.string.planReviewResponseDeadlineFormat, selections.getVotesRequired()));
        getView().findViewById(AppResources.id.responseDeadlineButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showResponseDeadlinePicker();
            }
        });

        messageInput = (RoundedEditText)getView().findViewById(AppResources.id.message);
        messageInput.setOuterFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // An empty field that loses focus is filled with the default message.
                // getMessageText applies the same fallback, so both paths give the default text
                // when nothing was typed.
                if (!hasFocus && messageInput.getText().length() == 0)
                {
                    messageInput.setText(getResources().getString(AppResources.string.reviewPollAddMessageDefault));
                }
            }
        });

        LinearLayout inviteeContainer = (LinearLayout)getView().findViewById(AppResources.id.inviteeContainer);
        // Emptied first so repeated starts don't stack duplicate invitee rows.
        inviteeContainer.removeAllViews();
        for (InvitationParameters invitee : selections.getInvitationParameterList())
        {
            // View.inflate attaches the row to inviteeContainer and returns the container, so the
            // new row is read back as the last child.
            View.inflate(getActivity(), AppResources.layout.common_group_member, inviteeContainer);
            LinearLayout inviteeOption = (LinearLayout)inviteeContainer.getChildAt(inviteeContainer.getChildCount() - 1);

            Avatar avatar = (Avatar)inviteeOption.findViewById(AppResources.id.avatar);
            avatar.setContact(invitee.getInvitee());

            TextView name = (TextView)inviteeOption.findViewById(AppResources.id.name);
            name.setText(invitee.getInvitee().getDisplayName());
        }
    }

    public String getMessageText()
    {
        // Writing the default into the field, not just returning it, keeps the visible text and
        // the returned text the same.
        if (messageInput.getText().length() == 0)
        {
            messageInput.setText(getResources().getString(AppResources.string.reviewPollAddMessageDefault));
        }

        return messageInput.getText().toString();
    }

    public List getRankedProductions()
    {
        return rankedOptionContainer.getRankedProductionList();
    }

    /**
     * Opens a dialog whose picker runs from 1 to deadlineHours and starts at the stored value.
     * Only OK writes the choice back.
     */
    public final void showResponseDeadlinePicker()
    {
        NumberPicker.Formatter formatter = new NumberPicker.Formatter()
        {
            @Override
            public String format(int value)
            {
                // Each picker value is shown through the same format string as the deadline label.
                return (getString(AppResources.string.planReviewResponseDeadlineFormat, value));
            }
        };

        RelativeLayout dialogLayout = (RelativeLayout)getActivity().getLayoutInflater().inflate(AppResources.layout.plan_response_deadline_dialog, null);
        final NumberPicker picker = (NumberPicker)dialogLayout.findViewById(AppResources.id.numberPicker);
        picker.setFormatter(formatter);
        picker.setMaxValue(deadlineHours);
        picker.setMinValue(1);
        picker.setValue(selections.getVotesRequired());
        // Blocking descendant focus keeps the picker's text field from taking focus, so values are
        // chosen by scrolling rather than typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Drop the picker's internal input filters so the formatted values are shown
        try
        {
            // Reads NumberPicker's private mInputText field by reflection. If the field is absent
            // or cannot be accessed, the exceptions below are ignored and the picker keeps its
            // default filters.
            Field inputTextField = NumberPicker.class.getDeclaredField("mInputText");
            inputTextField.setAccessible(true);
            EditText inputText = (EditText)inputTextField.get(picker);
            inputText.setFilters(new InputFilter[0]);
        }
        catch (NoSuchFieldException ignored)
        {

        }
        catch (IllegalAccessException ignored)
        {

        }

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(AppResources.string.planReviewDeadlineTitle))
                .setView(dialogLayout)
                .setPositiveButton(getString(AppResources.string.ok), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // OK stores the picked hours, marks the deadline as chosen so later starts
                        // keep it within the cap, and refreshes the label. Cancel changes nothing.
                        selections.setVotesRequired(picker.getValue());
                        deadlineChosen = true;
                        responseDeadlineView.setText(getString(AppResources.string.planReviewResponseDeadlineFormat, selections.getVotesRequired()));
                    }
                })
                .setNegativeButton(getString(AppResources.string.cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                })
                .create();

        alertDialog.show();
    }
}
