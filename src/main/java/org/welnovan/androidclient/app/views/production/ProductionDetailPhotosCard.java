/*
 * Shows a production's large images as a grid of square thumbnails, three per row, and opens a
 * gallery at the tapped image. onFinishInflate works out the thumbnail size from the screen width.
 * setProductionDetails builds the rows and loads each image at that size. onClick reads the index
 * each thumbnail carries and starts the gallery with the same image list.
 */
package org.welnovan.androidclient.app.views.production;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.production.ImageGalleryActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.catalog.ProductionDetails;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;

public class ProductionDetailPhotosCard extends BaseDetailCard implements View.OnClickListener
{
    public ProductionDetails productionDetails;
    public LinearLayout imageContainer;
    public int thumbnailSize;

    /**
     * Only the constructor that takes attributes is defined, so the card cannot be created in code
     * from a Context alone.
     */
    public ProductionDetailPhotosCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onClick(View v)
    {
        // setProductionDetails stored the index under this id key, so it matches the image's
        // position in getLargeImages.
        int i = (int) v.getTag(AppResources.id.productionDetailsMediaImage);

        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setClickLabel("ImageGallery")
                .setPosition(i)
                .toMap());

        ImageGalleryActivity.start(getContext(), productionDetails.getLargeImages(), i);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        imageContainer = (LinearLayout) findViewById(AppResources.id.imageContainer);

        // The space left for three thumbnails is the screen width less a standard gap on each side
        // and a small gap on both sides of each thumbnail. For instance, 1080 px with a 16 px
        // standard gap and a 4 px small gap gives (1080 - 32 - 24) / 3 = 341 px.
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int horizontalGaps = getResources().getDimensionPixelSize(AppResources.dimen.standardGap) * 2;
        int innerPadding = getResources().getDimensionPixelSize(AppResources.dimen.smallGap) * (3 * 2);

        thumbnailSize = (screenWidth - horizontalGaps - innerPadding) / 3;
    }

    public void setProductionDetails(ProductionDetails productionDetails)
    {
        this.productionDetails = productionDetails;

        if (productionDetails.getLargeImages().size() == 0)
        {
            setVisibility(View.GONE);

            return;
        }

        int i = 0;
        LinearLayout rowLayout = null;

        for (String imageUrl : productionDetails.getLargeImages())
        {
            // A new row starts on the first image and whenever the current row holds three, so
            // seven images give rows of 3, 3 and 1.
            if ((rowLayout == null) || (rowLayout.getChildCount() == 3))
            {
                rowLayout = new LinearLayout(getContext());

                rowLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));

                imageContainer.addView(rowLayout);
            }

            inflate(getContext(), AppResources.layout.production_details_media_image, rowLayout);
            ImageView thumbnail = (ImageView) rowLayout.getChildAt(rowLayout.getChildCount() - 1);

            thumbnail.getLayoutParams().width = thumbnailSize;
            thumbnail.getLayoutParams().height = thumbnailSize;
            thumbnail.setTag(AppResources.id.productionDetailsMediaImage, i);
            thumbnail.setOnClickListener(this);

            // The URL is rewritten to request an image at the thumbnail size, and Glide also
            // overrides and center-crops to that square.
            imageUrl = CloudinaryImageHelper.getInstance().fillBannerUrl(imageUrl, thumbnailSize, thumbnailSize);

            GlideManagers.getRequestManager(getContext())
                    .load(imageUrl)
                    .override(thumbnailSize, thumbnailSize)
                    .centerCrop()
                    .into(thumbnail);

            i++;
        }

        if (imageContainer.getChildCount() == 0)
            imageContainer.setVisibility(View.GONE);

        // The title receives the total image count.
        setCardTitle(getResources().getString(AppResources.string.productionDetailsPhotosHeader, productionDetails.getLargeImages().size()));
    }

}
