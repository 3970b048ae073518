/*
 * Shows a filter label and a location selector on the home screen. onFinishInflate looks up both
 * child views, and updateFilterText then rewrites their text. An empty or null value leaves the
 * previous text in place.
 */
package org.welnovan.androidclient.app.views.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.analytics.ABTesting;

public class HomeFilterSelector extends LinearLayout
{
    public HomeFilterSelector(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TextView filterLabel;
    public TextView locationSelector;

    public void updateFilterText(String filterText, String locationText)
    {
        // The filter label changes only when the ABTesting flag is off and the text is non-empty.
        // For example, a null filterText keeps the current label.
        if (!ABTesting.keepsDefaultFilterLabel() && !TextUtils.isEmpty(filterText))
        {
            filterLabel.setText(filterText);
        }

        if (!TextUtils.isEmpty(locationText))
        {
            locationSelector.setText(locationText);
            // The content description is a formatted string resource that includes locationText,
            // so accessibility output follows the visible location.
            locationSelector.setContentDescription(getResources().getString(R.string.ada_location_selector, locationText));
        }
    }

    @Override public void onFinishInflate()
    {
        super.onFinishInflate();

        // Both fields stay null until this runs, so updateFilterText called earlier throws once
        // either branch is taken.
        filterLabel = findViewById(R.id.homeFilterLabel);
        locationSelector = findViewById(R.id.locationSelector);
    }
}
