/*
 * Shows one day's productions as a horizontal poster strip with optional day and month labels.
 * onFinishInflate looks up the child views and gives the strip a horizontal layout manager;
 * setProductions writes through those fields, so it can only run after inflation has finished.
 */
package org.welnovan.androidclient.app.views.browse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;
import java.util.Map;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;

public class DayProductionsView extends RelativeLayout {
    public TextView dayMonthLabel;
    public TextView dayLabel;
    public ProductionsHorizontalListView productionsList;
    public LinearLayoutManager layoutManager;


    public DayProductionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Labels use the first production's release date, so all productions passed here are expected
     * to share one date. Labels are hidden when the list is empty, has no release date or showLabel
     * is false.
     */
    public void setProductions(List productions, boolean showLabel, Map promotionBroadcasts) {
        // The strip is filled before the labels are decided, so it updates even when the labels
        // end up hidden; the map reaches the strip as ads keyed by production id.
        productionsList.setProductionsWithAds(productions, promotionBroadcasts);

        // Each label reads the first production, so a day row shows the date of its first entry.
        if(productions.size() > 0 && showLabel && ((Production) productions.get(0)).getReleaseDate() != null) {
            dayLabel.setText(DateHelper.formatDayOfMonth(((Production) productions.get(0)).getReleaseDate()));
            dayMonthLabel.setText(DateHelper.formatMonthAbbrev(((Production) productions.get(0)).getReleaseDate()));
            dayLabel.setVisibility(VISIBLE);
            dayMonthLabel.setVisibility(VISIBLE);
        }
        else {
            dayLabel.setVisibility(GONE);
            dayMonthLabel.setVisibility(GONE);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        dayMonthLabel = (TextView) findViewById(AppResources.id.dayMonthLabel);
        dayLabel = (TextView) findViewById(AppResources.id.dayLabel);
        productionsList = (ProductionsHorizontalListView) findViewById(AppResources.id.productionHorizontalScrollView);
        // Horizontal and not reversed, so posters run left to right in list order.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Tells RecyclerView that adapter content changes do not alter the strip's own size.
        productionsList.setHasFixedSize(true);
        productionsList.setLayoutManager(layoutManager);
    }
}
