/*
 * Shows one section's video assets as trailer thumbnails in rows of two, and titles the card with
 * the section name and the asset count. onFinishInflate finds the container and computes a
 * two-column thumbnail width from the screen width. populateTrailers then inflates one thumbnail
 * per asset at that width.
 */
package org.welnovan.androidclient.app.views.production;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.catalog.ProductionDetails;
import org.welnovan.androidclient.app.models.catalog.VideoAsset;

/**
 * Card to shows videos for a specific section
 *
 * Area is 2 columns
 */
public class ProductionDetailVideosCard extends BaseDetailCard
{
    public LinearLayout trailerContainer;

    public int thumbnailWidth;

    public ProductionDetailVideosCard(Context context, AttributeSet attr)
    {
        super(context, attr);
    }

    /**
     * Appends to trailerContainer without clearing it, so a second call adds a second set of rows.
     */
    public void populateTrailers(String section, List<VideoAsset> assets, ProductionDetails details)
    {
        LinearLayout rowView = null;
        for (VideoAsset asset : assets)
        {
            // A new row is made for the first asset and after every second one; five assets give
            // rows of 2, 2 and 1.
            if (rowView == null || rowView.getChildCount() == 2)
            {
                rowView = new LinearLayout(this.getContext());
                rowView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                trailerContainer.addView(rowView);
            }

            View.inflate(this.getContext(), AppResources.layout.production_details_media_trailer, rowView);
            TrailerThumbnail trailer = (TrailerThumbnail)rowView.getChildAt(rowView.getChildCount() - 1);
            trailer.getLayoutParams().width = thumbnailWidth;
            trailer.bind(asset, details, thumbnailWidth);
        }

        Resources res = this.getResources();
        // The header format gets the section and the full list size, so an empty list still sets a
        // title with a count of 0.
        String cardTitle = res.getString(AppResources.string.productionDetailsVideosHeader, section, assets.size());
        setCardTitle(cardTitle);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        trailerContainer = (LinearLayout)findViewById(AppResources.id.trailerContainer);

        DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
        // Screen width minus two standard gaps and four small gaps, halved for two columns.
        thumbnailWidth = (metrics.widthPixels - getResources().getDimensionPixelSize(AppResources.dimen.standardGap) * 2 - getResources().getDimensionPixelSize(AppResources.dimen.smallGap) * 4) / 2;
    }
}
