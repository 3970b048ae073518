/*
 * Fills a single text view with a production's synopsis and shows the card only when there is
 * text.
 */
package org.welnovan.androidclient.app.views.production;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.welnovan.androidclient.app.AppResources;

public class ProductionDetailSynopsisCard extends BaseDetailCard
{
    public TextView synopsisView;

    public ProductionDetailSynopsisCard(Context context)
    {
        super(context);
    }

    public ProductionDetailSynopsisCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProductionDetailSynopsisCard(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        // The view is looked up once after inflation; setData uses it without a null check, so
        // setData must be called after this.
        synopsisView = (TextView) findViewById(AppResources.id.synopsis);
    }

    public void setData(String synopsis)
    {
        // A null or empty synopsis returns before anything changes, so the view keeps its earlier
        // text and visibility.
        if (TextUtils.isEmpty(synopsis))
            return;

        synopsisView.setText(synopsis);

        setVisibility(View.VISIBLE);
    }
}
