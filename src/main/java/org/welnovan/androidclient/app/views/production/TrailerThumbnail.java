/*
 * Thumbnail tile for one video asset: a title, an optional duration and a 4:3 preview with a play
 * button that starts the trailer. bind must follow onFinishInflate; it sets the text, sizes the
 * image to the given width and loads the preview. The preview comes through Glide from the asset's
 * placeholder URL. When there is no placeholder, FrameLoadTask reads the video in the background
 * to take a frame and its length. If no frame can be read, the whole tile is hidden.
 */
package org.welnovan.androidclient.app.views.production;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.common.TrailerActivity;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit;
import org.welnovan.androidclient.app.application.AppRequestBuilder;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.VideoAsset;
import org.welnovan.androidclient.app.viewhelpers.CountFormatter;

public class TrailerThumbnail extends RelativeLayout
{
    public ImageView thumbnailImage;
    public TextView titleView;
    public TextView runtimeView;

    public VideoAsset asset;
    /**
     * Tile width in pixels from bind; the image height is 0.75 of it in both bind and
     * loadThumbnail, e.g. 492 wide gives 369 tall.
     */
    public int width;

    public TrailerThumbnail(Context context, AttributeSet attr)
    {
        super(context, attr);
    }

    public final void onTrailerClick(Production production, VideoAsset asset, View view)
    {
        // Both arguments come from the lambda in bind; production is used without a null check, so
        // bind needs a non-null production.
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit().setClickLabel("MediaTrailer").setProductionId(production.getProductionId()).setProductionName(production.getTitle()).toMap());
        TrailerActivity.start(this.getContext(), asset.getUrl(), production);
    }

    public final void loadThumbnail()
    {
        if (!TextUtils.isEmpty(asset.getPlaceholderImageUrl()))
        {
            AppRequestBuilder requestBuilder = GlideManagers.getRequestManager(getContext()).loadString(asset.getPlaceholderImageUrl());
            requestBuilder.override(width, (int)(width * 0.75f)).dontAnimate().into(thumbnailImage);
        }
        else
        {
            // fallback to generating a frame thumb nail manually
            new FrameLoadTask().execute(asset.getUrl());
        }
    }

    public void bind(VideoAsset theAsset, Production production, int trailerWidth)
    {
        asset = theAsset;

        titleView.setText(asset.getDescription());

        // A zero or negative duration leaves the runtime text from the layout; FrameLoadTask can
        // fill it later, but only when the duration is -1.
        if (asset.getDurationSeconds() > 0)
        {
            runtimeView.setText(CountFormatter.formatClock(asset.getDurationSeconds()));
        }

        width = trailerWidth;
        thumbnailImage.getLayoutParams().width = width;
        thumbnailImage.getLayoutParams().height = (int)(width * .75f);

        loadThumbnail();

        // Only the play button takes the click, not the whole tile.
        findViewById(AppResources.id.playButton).setOnClickListener(view -> onTrailerClick(production, theAsset, view));
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        titleView = (TextView)findViewById(AppResources.id.title);
        runtimeView = (TextView)findViewById(AppResources.id.runtime);
        thumbnailImage = (ImageView)findViewById(AppResources.id.image);
    }

    public class FrameLoadTask extends AsyncTask<String, Void, Void>
    {
        public Bitmap frame;
        public int durationSeconds;

        @Override
        public Void doInBackground(String... strings)
        {
            // Only the first argument is used, as the video URL.
            String url = strings[0];
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try
            {
                // The overload that takes a header map lets the retriever open the URL as a
                // network source.
                retriever.setDataSource(url, new HashMap<>());
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (duration != null)
                {
                    // Metadata duration is in milliseconds and integer division truncates, e.g.
                    // 95500 becomes 95 seconds.
                    durationSeconds = Integer.parseInt(duration) / 1000;
                }

                frame = retriever.getFrameAtTime();
            }
            catch (Exception e)
            {
            }
            finally
            {
                try
                {
                    // Release runs whether reading succeeded or failed; its own errors are
                    // ignored. A failure in the try leaves frame null and durationSeconds 0, which
                    // onPostExecute turns into a hidden tile with no duration.
                    retriever.release();
                }
                catch (Exception e)
                {
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            // Runs on the main thread, so the views are changed here and not in doInBackground.
            if (frame != null)
            {
                thumbnailImage.setImageBitmap(frame);
            }
            else
            {
                TrailerThumbnail.this.setVisibility(GONE);
            }

            // Only an asset whose duration is -1 takes the length read from the video; a known
            // duration set in bind is kept.
            if (asset.getDurationSeconds() == -1 && durationSeconds > 0)
            {
                String duration = CountFormatter.formatClock(durationSeconds);
                runtimeView.setText(duration);
            }
        }
    }
}
