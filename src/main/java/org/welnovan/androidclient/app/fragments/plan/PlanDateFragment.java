/*
 * Lets the user pick one of seven consecutive days and a time range, and keeps the choice in the
 * shared poll selections. onStart reselects the row whose index equals the stored ticket count and
 * restores any saved start and end dates. Clicks and slider moves then write the day offset and
 * times back and refresh the footer.
 */
package org.welnovan.androidclient.app.fragments.plan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.PageViewHit;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;
import org.welnovan.androidclient.app.views.plan.DateListItem;
import org.welnovan.androidclient.app.views.plan.TimeSlider;

public class PlanDateFragment extends PlanFragment implements View.OnClickListener, TimeSlider.TimeRangeUpdateListener
{
    /**
     * The row currently marked selected and registered for time changes. It is null until onStart
     * assigns it, so onClick depends on onStart having run first.
     */
    public DateListItem selectedItem;

    public LinearLayout listLayout;
    public ScrollView scrollView;

    private void updateFooter()
    {
        setHeaderText(getString(AppResources.string.planSelectDateHeader), getString(AppResources.string.planSelectDateSubheader));
        footer.hideAll();
        footer.setButtonText(getString(AppResources.string.next));
        footer.setGreyText(DateHelper.formatDayUpper(getActivity(), selections.getTicketCount()));
        // The range is shown lowercased, so 19:00 to 22:30 becomes "7:00pm" and "10:30pm" in the
        // range format.
        footer.setWhiteText(getString(AppResources.string.rangeFormat, timeFormat.format(selectedItem.getStartTime()).toLowerCase(), timeFormat.format(selectedItem.getEndTime()).toLowerCase()));
    }

    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mma");

    @Override
    public void onTimeRangeUpdate(Date startTime, Date endTime)
    {
        // Slider moves change only the stored times and the white footer text; the day offset is
        // left as it is.
        selections.setStartDate(startTime);
        selections.setEndDate(endTime);
        footer.setWhiteText(getString(AppResources.string.rangeFormat, timeFormat.format(startTime).toLowerCase(), timeFormat.format(endTime).toLowerCase()));
    }

    @Override
    public void onClick(View view)
    {
        // Detach the old row before switching, so only one row at a time reports time changes to
        // this fragment.
        selectedItem.setSelected(false);
        selectedItem.setOnTimeRangeUpdateListener(null);
        selectedItem = (DateListItem) view;
        selectedItem.setSelected(true);
        selectedItem.setOnTimeRangeUpdateListener(this);
        // The day offset, 0 to 6, is stored through the ticket count setter, and onStart reads it
        // back as the child index of the row to reselect.
        selections.setTicketCount(selectedItem.getDateOffset());
        selections.setStartDate(selectedItem.getStartTime());
        selections.setEndDate(selectedItem.getEndTime());
        updateFooter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The hierarchy is built once and cached in the field, so later calls return the same
        // scroll view with its rows and listeners still in place.
        if(scrollView == null)
        {
            scrollView = (ScrollView)inflater.inflate(AppResources.layout.plan_date_list, container, false);
            listLayout = (LinearLayout)scrollView.getChildAt(0);

            DateListItem item;
            for(int i = 0; i < 7; i++)
            {
                // With attachToRoot true, inflate returns the parent, so the new row is taken as
                // the last child. The rows receive offsets 0 through 6 in order.
                inflater.inflate(AppResources.layout.plan_date_list_item, listLayout, true);
                item = (DateListItem)listLayout.getChildAt(listLayout.getChildCount() - 1);
                item.setDateOffset(i);
                item.setOnClickListener(this);
            }
        }

        return scrollView;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        AtomAnalytics.getInstance();
        AtomAnalytics.logAndSetCategory("PlanPickDay");
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new PageViewHit().toMap());

        selectedItem = (DateListItem)listLayout.getChildAt(selections.getTicketCount());
        selectedItem.setSelected(true);

        // A saved range is restored only when both ends are present; otherwise the row keeps its
        // own times.
        if(selections.getStartDate() != null && selections.getEndDate() != null)
            selectedItem.setTimeRange(selections.getStartDate(), selections.getEndDate());

        selectedItem.setOnTimeRangeUpdateListener(this);

        // Copy the row's times back so the selections match what the row shows, even when nothing
        // was restored.
        selections.setStartDate(selectedItem.getStartTime());
        selections.setEndDate(selectedItem.getEndTime());

        updateFooter();
    }
}
