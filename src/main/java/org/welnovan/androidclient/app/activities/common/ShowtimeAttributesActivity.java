/*
 * Shows a dialog-style screen listing the showtime attributes passed in through the launching
 * intent, with one inflated row per attribute. launch stores the list under the
 * "showtimeAttributes" key and onCreate reads it back under the same key, so the two must agree.
 * Primary attributes show a logo image, and the others show their friendly name as text; every row
 * shows the description. Leaving through the close button or Back fades the screen out, and the
 * close button also sends a "Dismiss" analytics event first.
 */
package org.welnovan.androidclient.app.activities.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.catalog.ShowtimeAttribute;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;

public class ShowtimeAttributesActivity extends BaseActivity
{
    /**
     * The context is cast to Activity to set the fade-in transition, so callers must pass an
     * Activity.
     */
    public static void launch(Context context, ArrayList<ShowtimeAttribute> showtimeAttributes)
    {
        Intent intent = new Intent(context, ShowtimeAttributesActivity.class);

        intent.putParcelableArrayListExtra("showtimeAttributes", showtimeAttributes);

        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, 0);
    }

    /**
     * Bound to the close button in onCreate; the event is sent before finishing, and the fade-out
     * transition is set after finish for this screen's exit.
     */
    private void onDismissClicked(@SuppressWarnings("unused") View view)
    {
        AtomAnalytics
                .getTracker("PageHits_prod")
                .dispatch
                        (
                                new AnalyticsEvents.EventHit()
                                        .setAction("Dismiss")
                                        .toMap()
                        );
        finish();

        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public PageInfo getPageInfo()
    {
        return new PageInfo("PLFInfo");
    }

    public void onPageLoaded()
    {
    }

    @Override
    public void onNetworkDialogDismissed()
    {
    }

    @Override
    public void onBackPressed()
    {
        // Uses the same fade-out as the close button, so both ways out look alike.
        super.onBackPressed();

        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        ArrayList<ShowtimeAttribute> showtimeAttributes = intent.getParcelableArrayListExtra("showtimeAttributes");

        // The layout is set before the empty check, so a null or empty list closes the screen
        // without adding any rows.
        setContentView(R.layout.showtime_attributes_dialog);

        if (showtimeAttributes == null || showtimeAttributes.isEmpty())
        {
            finish();
            return;
        }


        findViewById(R.id.closeButton)
                .setOnClickListener
                        (
                                this::onDismissClicked
                        );

        ViewGroup attrList = (LinearLayout)findViewById(R.id.showtimeAttributeList);
        for (ShowtimeAttribute attr : showtimeAttributes)
        {
            // Passing attrList as the root attaches the new row and returns the parent rather than
            // the row, so the row is fetched as the last child.
            View.inflate(this, R.layout.showtime_attribute_row, attrList);
            View attrRow = attrList.getChildAt(attrList.getChildCount() - 1);
            TextView detailText = (TextView)(attrRow.findViewById(R.id.showtimeAttributeDescription));
            detailText.setText(attr.getDescription());

            ImageView attrImage = (ImageView)attrRow.findViewById(R.id.showtimeAttributeLogo);
            TextView attrText = (TextView)(attrRow.findViewById(R.id.showtimeAttributeTitle));
            // Each row sets both visibilities, so it shows either the logo or the title, never
            // both; two attributes with only the first primary give one logo row and one text row.
            if (attr.isPrimary())
            {
                // The large-size dimension in pixels goes into the image URL, so the logo is
                // requested at that height.
                int size = getResources().getDimensionPixelSize(R.dimen.showtimeAttributeSizeLarge);
                GlideManagers.getRequestManager(this)
                        .load(CloudinaryImageHelper.getInstance().heightOnlyUrl(attr.getIconUrl(), size))
                        .override(Integer.MIN_VALUE)
                        .into(attrImage);
                // With the title hidden, the friendly name becomes the image's accessibility text
                // instead.
                attrImage.setContentDescription(attr.getFriendlyName());
                attrImage.setVisibility(View.VISIBLE);
                attrText.setVisibility(View.GONE);
            }
            else
            {
                attrText.setText(attr.getFriendlyName());
                attrImage.setVisibility(View.GONE);
                attrText.setVisibility(View.VISIBLE);
            }
        }
    }
}
