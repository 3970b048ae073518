/*
 * Lists preorder dates for an event as tappable buttons and reports the chosen date to a listener.
 * setModelData clears the buttons from the previous call and fills the event container with
 * available dates, then expired ones. It picks the exclusive message from which of those two lists
 * has entries, then adds pending dates directly to this layout. Each button keeps a position
 * counted across all three lists in that order, and the listener receives that position. Child
 * views are found in onFinishInflate, so setModelData needs inflation to have finished.
 */
package org.welnovan.androidclient.app.views.showtimes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.catalog.DateDetail;
import org.welnovan.androidclient.app.models.catalog.Preorder;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;

public class PreorderContent extends LinearLayout
{

    public TextView preorderMessage;
    public LinearLayout eventContainer;
    public TextView exclusiveMessage;

    public interface PreorderDateSelectedListener
    {
        void onDateSelected(Preorder eventInfo, Date localDate, int data);
    }

    /**
     * Optional; while it is null, taps on date buttons are ignored.
     */
    public PreorderDateSelectedListener dateSelectedListener;

    public PreorderContent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        eventContainer = ((LinearLayout)findViewById(AppResources.id.preorderEventContainer));
        preorderMessage = ((TextView)findViewById(AppResources.id.preorderMessage));
        exclusiveMessage = ((TextView)findViewById(AppResources.id.exclusiveEventMessage));
    }

    public void setModelData(final Preorder eventInfo)
    {
        // Remove previously added buttons, keeping the first three children
        while (getChildCount() > 3)
        {
            // Pending-date buttons are appended straight to this layout after its first three
            // children, so trimming back to three drops those from an earlier call while keeping
            // the layout's own views.
            removeViewAt(getChildCount() - 1);
        }
        eventContainer.removeAllViews();
        preorderMessage.setText(eventInfo.getMessage());

        // Position shared by all three loops; with 2 available, 1 expired and 2 pending dates the
        // buttons get 0, 1, 2, 3 and 4.
        int index = 0;

        for (DateDetail detail : eventInfo.getAvailableDetails()) {

            addDateButton(eventInfo, detail, index, true);
            index++;
        }

        for (DateDetail detail : eventInfo.getExpiredDetails()) {

            addDateButton(eventInfo, detail, index, true);
            index++;
        }

        // At this point index counts only available and expired dates, so pending dates alone
        // leave the exclusive message hidden. When both lists have entries, the available-date
        // text wins.
        if (index > 0)
        {
            if (eventInfo.getAvailableDetails().size() > 0) {
                exclusiveMessage.setText(AppResources.string.amazon_prime_exclusive_description);
            }
            else
            {
                if (eventInfo.getExpiredDetails().size() > 0) {
                    exclusiveMessage.setText(AppResources.string.target_exclusive_event_description);
                }
            }

            exclusiveMessage.setVisibility(VISIBLE);
        } else {
            exclusiveMessage.setVisibility(GONE);
        }

        for (DateDetail detail : eventInfo.getPendingDetails()) {

            addDateButton(eventInfo, detail, index, false);
            index++;
        }

    }

    public final void addDateButton(final Preorder eventInfo, final DateDetail detail, final int index, boolean addToEventContainer)
    {
        // Inflate the button

        ViewGroup container;
        if (addToEventContainer)
        {
            container = eventContainer;
        }
        else
        {
            container = this;
        }

        // inflate attaches the new button to the container, so afterwards the button is the
        // container's last child.
        inflate(getContext(), AppResources.layout.showtime_list_preorder_button, container);

        ViewGroup button = (ViewGroup)container.getChildAt(container.getChildCount() - 1);

        TextView date = ((TextView) button.findViewById(AppResources.id.showtimeListPreorderButtonTitle));
        ImageView primeSash = ((ImageView) button.findViewById(AppResources.id.showtimeListPreorderButtonPrimeSash));
        ImageView targetSash = ((ImageView) button.findViewById(AppResources.id.showtimeListPreorderButtonTargetSash));

        date.setText(DateHelper.formatFullDate(detail.getLocalDate()));

        primeSash.setVisibility(detail.isPrimex() ? View.VISIBLE : View.GONE);
        targetSash.setVisibility(detail.isTarget() ? View.VISIBLE : View.GONE);

        button.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onDateButtonClicked(eventInfo, detail, index, v);
            }
        });
    }

    public final void onDateButtonClicked(Preorder eventInfo, DateDetail detail, int index, View dateButton)
    {
        if (dateSelectedListener != null)
        {
            dateSelectedListener.onDateSelected(eventInfo, detail.getLocalDate(), index);
        }
    }

    public void setOnPreorderDateSelectedListener(PreorderDateSelectedListener dateSelectedListener)
    {
        this.dateSelectedListener = dateSelectedListener;
    }

}
