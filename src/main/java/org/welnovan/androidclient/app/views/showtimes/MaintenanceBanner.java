/*
 * Shows or hides a maintenance notice built from a MaintenanceInfo. Every constructor ends in the
 * four-argument one, which inflates the banner layout into this view and looks up its container
 * and message. Unlike views that wait for onFinishInflate, this one has its fields ready as soon
 * as the object exists. setModelData then sets the banner's text and visibility.
 */
package org.welnovan.androidclient.app.views.showtimes;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.catalog.MaintenanceInfo;

/**
 * Displays a banner notifying the user that the venue is under maintenance.
 * 
 *
 */
public class MaintenanceBanner extends FrameLayout {

    public TextView messageView;
    public ViewGroup bannerContainer;

    public MaintenanceBanner(Context context) {
        this(context, null);
    }

    public MaintenanceBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaintenanceBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this FrameLayout,
     * which is why findViewById on this view finds them straight after.
     */
    public MaintenanceBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(AppResources.layout.maintenance_banner, this, true);

        bannerContainer = ((ViewGroup)findViewById(AppResources.id.bannerContainer));
        messageView = ((TextView)findViewById(AppResources.id.message));
    }

    @Override
    public void onFinishInflate() {

        super.onFinishInflate();
    }

    /**
     * Sets the model data for this view, populating it and/or setting visibility
     *
     * @param maintenance - Maintenance Info
     */
    public void setModelData(MaintenanceInfo maintenance)
    {
        // A null model hides the whole container rather than showing empty text.
        if (maintenance == null)
        {
            bannerContainer.setVisibility(View.GONE);
        }
        else
        {
            // An empty or missing reason falls back to the default maintenance string resource.
            if (!TextUtils.isEmpty(maintenance.getReasonDescription()))
            {
                messageView.setText(maintenance.getReasonDescription());
            }
            else
            {
                messageView.setText(AppResources.string.maintenanceDefaultDescription);
            }

            bannerContainer.setVisibility(View.VISIBLE);
        }
    }


}
