/*
 * Fills a card with up to two trailer thumbnails and up to six images, laid out three per row,
 * from the details passed to setProductionDetails. onFinishInflate must run first: it finds both
 * containers and computes imageSize and trailerWidth from the screen width, and populateMedia
 * applies those sizes to each inflated child. populateMedia builds the content once, guarded by
 * the populated flag. It hides empty containers, shows the card when anything was added, and adds
 * a count action when there are more than six images or more than two video assets. Tapping an
 * image opens a gallery at that position, and the card action opens the detailed production view.
 */
package org.welnovan.androidclient.app.views.production;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.production.ImageGalleryActivity;
import org.welnovan.androidclient.app.activities.production.ProductionDetailedViewActivity;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit;
import org.welnovan.androidclient.app.application.AppRequestBuilder;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.catalog.ProductionDetails;
import org.welnovan.androidclient.app.models.catalog.VideoAsset;
import org.welnovan.androidclient.app.models.catalog.VideoInfo;
import org.welnovan.androidclient.app.models.catalog.VideoSection;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;

/**
 * Card to shows trailer and screenshots of a production
 *
 * Screenshot area is 3 columns
 */
public class ProductionDetailVideoPhotosCard extends BaseDetailCard implements View.OnClickListener
{
    public LinearLayout trailerContainer;
    public LinearLayout imageContainer;

    public int imageSize;
    public int trailerWidth;
    public ProductionDetails productionDetails;

    /**
     * Set once media has been built; later setProductionDetails calls store the new details but
     * return before rebuilding the containers.
     */
    public boolean populated = false;

    public ProductionDetailVideoPhotosCard(Context context, AttributeSet attr)
    {
        super(context, attr);
    }

    private void populateMedia()
    {
        // Null details return before populated is set, so a later call with real details still
        // builds the card.
        if (populated || productionDetails == null)
        {
            return;
        }

        trailerContainer.removeAllViews();

        int trailerItemCount = 0;
        VideoInfo videoInfo = productionDetails.getVideoInfo();
        if (videoInfo != null)
        {
            for (VideoSection section : videoInfo.getVideoSections())
            {
                for (String assetId : section.getVideoIds())
                {
                    // View.inflate with a parent attaches the new view to trailerContainer and
                    // returns the parent, so the trailer is read back as the last child.
                    View.inflate(this.getContext(), AppResources.layout.production_details_media_trailer, trailerContainer);
                    TrailerThumbnail trailer = (TrailerThumbnail)trailerContainer.getChildAt(trailerContainer.getChildCount() - 1);
                    trailer.getLayoutParams().width = trailerWidth;
                    VideoAsset videoAsset = videoInfo.getVideoAssets().get(assetId);
                    trailer.bind(videoAsset, productionDetails, trailerWidth);

                    trailerItemCount++;

                    // The count reaches 2 after the second trailer, so this break and the outer
                    // one stop both loops at two trailers; e.g. sections with 3 and 4 ids add only
                    // the first two ids of the first section.
                    if (trailerItemCount > 1)
                    {
                        // don't show a ton of trailers, just 2
                        break;
                    }
                }

                if (trailerItemCount > 1)
                {
                    break;
                }
            }
        }

        if (trailerContainer.getChildCount() == 0)
        {
            trailerContainer.setVisibility(GONE);
        }

        imageContainer.removeAllViews();

        int imageIndex = 0;
        LinearLayout rowView = null;
        for (String imageUrl : productionDetails.getLargeImages())
        {
            // A new row starts for the first image and after every third, so images 1 to 3 share
            // the first row and 4 to 6 the second.
            if (rowView == null || rowView.getChildCount() == 3)
            {
                rowView = new LinearLayout(this.getContext());
                rowView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                imageContainer.addView(rowView);
            }

            View.inflate(this.getContext(), AppResources.layout.production_details_media_image, rowView);
            ImageView imageView = (ImageView)rowView.getChildAt(rowView.getChildCount() - 1);
            imageView.getLayoutParams().width = imageSize;
            imageView.getLayoutParams().height = imageSize;
            // The position is stored under a keyed tag so onClick can open the gallery at the same
            // image.
            imageView.setTag(AppResources.id.productionDetailsMediaImage, imageIndex);
            imageView.setOnClickListener(this);

            CloudinaryImageHelper helper = CloudinaryImageHelper.getInstance();
            // The URL is sized to the square cell, and the override asks Glide for the same size.
            imageUrl = helper.fillBannerUrl(imageUrl, imageSize, imageSize);
            AppRequestBuilder builder = GlideManagers.getRequestManager(getContext()).loadString(imageUrl);
            builder.override(imageSize, imageSize).dontAnimate().into(imageView);

            imageIndex++;

            // imageIndex is incremented before this check, so the loop stops right after the sixth
            // image, when the index goes from 5 to 6.
            if (imageIndex > 5)
            {
                break;
            }
        }

        if (imageContainer.getChildCount() == 0)
        {
            imageContainer.setVisibility(GONE);
        }

        populated = true;

        // imageContainer holds rows and trailerContainer holds trailers, so a nonzero sum means at
        // least one item was added.
        if (imageContainer.getChildCount() + trailerContainer.getChildCount() > 0)
        {
            setVisibility(VISIBLE);

            if (productionDetails.getLargeImages().size() > 6 || (videoInfo != null && videoInfo.getVideoAssets().size() > 2))
            {
                // The number shown is all images plus all video assets, not only the hidden ones;
                // e.g. 8 images and 1 asset show 9.
                int extraCount = productionDetails.getLargeImages().size();
                if (videoInfo != null)
                {
                    extraCount += videoInfo.getVideoAssets().size();
                }

                showActionCount(extraCount);
            }
        }
    }

    @Override
    public void onCardAction()
    {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit().setClickLabel("ViewAll").setSectionLabel("VideoPhotos").toMap());

        ProductionDetailedViewActivity.launchWithProductionDetails(this.getContext(), productionDetails, false);
    }

    @Override
    public void onClick(View view)
    {
        // Only the images added in populateMedia use this listener, and each of them gets this
        // tag, so the cast has a value to read.
        int imageIndex = (Integer)view.getTag(AppResources.id.productionDetailsMediaImage);
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit().setClickLabel("ImageGallery").setPosition(imageIndex).toMap());

        ImageGalleryActivity.start(this.getContext(), productionDetails.getLargeImages(), imageIndex);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        trailerContainer = (LinearLayout)findViewById(AppResources.id.trailerContainer);
        imageContainer = (LinearLayout)findViewById(AppResources.id.imageContainer);

        DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
        // Three columns, with two outer standard gaps and six small gaps; e.g. width 1080,
        // standardGap 32 and smallGap 8 give (1080-64-48)/3 = 322 px.
        imageSize = (metrics.widthPixels - getResources().getDimensionPixelSize(AppResources.dimen.standardGap) * 2 - getResources().getDimensionPixelSize(AppResources.dimen.smallGap) * 6) / 3;
        // Two trailer columns with four small gaps; the same numbers give (1080-64-32)/2 = 492 px.
        trailerWidth = (metrics.widthPixels - getResources().getDimensionPixelSize(AppResources.dimen.standardGap) * 2 - getResources().getDimensionPixelSize(AppResources.dimen.smallGap) * 4) / 2;
    }

    /**
     * Must follow onFinishInflate, because populateMedia uses the containers and sizes set there.
     */
    public void setProductionDetails(ProductionDetails details)
    {
        productionDetails = details;

        populateMedia();
    }
}
