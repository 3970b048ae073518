/*
 * Renders one month as a label plus one DayProductionsView per date key, held in a reused
 * container. bindMonth inflates day rows only when it needs more than exist and removes leftovers
 * afterwards, so a recycled month row ends up with exactly one child per date of its new month.
 */
package org.welnovan.androidclient.app.views.browse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.welnovan.androidclient.app.AppResources;

public class MonthContainerView extends RelativeLayout {
    public LinearLayout daysContainer;
    public TextView monthLabel;

    public MonthContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindMonth(String month, Map dateProductions, Map promotionBroadcasts) {
        monthLabel.setText(month);
        int i = 0;
        for (Object o : dateProductions.keySet()) {
            String date = (String) o;

            //Add View if need more view's than we have
            if (i >= daysContainer.getChildCount()) {
                // Inflating with daysContainer as root attaches the new row, so getChildAt(i)
                // below finds it.
                inflate(getContext(), AppResources.layout.coming_soon_day_row, daysContainer);
            }

            daysContainer.getChildAt(i).setVisibility(View.VISIBLE);
            DayProductionsView day = (DayProductionsView) daysContainer.getChildAt(i);
            //Don't show date labels for featured releases
            day.setProductions((List) dateProductions.get(date), !"featured".equalsIgnoreCase(date), "featured".equalsIgnoreCase(date) ? promotionBroadcasts : new HashMap());
            // Tags are 1-based: the first day row is tagged 1.
            day.setTag(Integer.valueOf(++i));
        }

        //Remove extra View's we don't need
        if(i < daysContainer.getChildCount()) {
           // Example: a month with 3 dates bound into a container holding 5 rows removes the 2
           // rows starting at index 3.
           daysContainer.removeViews(i, daysContainer.getChildCount() - i);
        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        daysContainer = (LinearLayout) findViewById(AppResources.id.daysContainer);
        monthLabel = (TextView) findViewById(AppResources.id.monthLabel);
    }
}
