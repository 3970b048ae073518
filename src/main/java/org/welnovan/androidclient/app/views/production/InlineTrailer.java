/*
 * Inline trailer panel that shows a still image over a muted video player. setProduction loads the
 * image and calls loadTrailer, which starts muted playback only when autoplay is asked for and
 * Wi-Fi is connected, and otherwise shows a play button. The player reports back through the event
 * listener: onReady fades the image out while playing, onComplete and onError reset the panel, and
 * a tap opens the full trailer screen. The playing and hasError flags carry this state between the
 * callbacks.
 */
package org.welnovan.androidclient.app.views.production;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.common.TrailerActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;
import org.welnovan.androidclient.app.viewhelpers.ConnectivityUtils;
import org.welnovan.androidclient.app.views.common.SilentVideoPlayer;

public class InlineTrailer extends RelativeLayout implements View.OnClickListener, Animator.AnimatorListener, SilentVideoPlayer.ExoEventListener {

    public SilentVideoPlayer videoPlayer;
    public ImageView image;
    public ImageView playButton;
    public ImageView fullscreenButton;

    public boolean playing = false;
    public boolean autoPlay;
    public boolean hasError = false;

    public String trailerUrl;
    public Production production;
    public String analyticsName;
    public String analyticsLabel;

    /**
     * Width-to-height ratio used for the panel and image sizes; the default 16:9 gives a height of
     * 607 for a width of 1080 after truncation to int.
     */
    public double aspectRatio = 16f/9f;

    public InlineTrailer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onIdle() {}

    /**
     * Call this before setImageURL, which reads the width stored here; a width of 1080 with ratio
     * 1.5 gives a height of 720.
     */
    public void setSizeWithRatio(int width, double aspectRatio) {
        this.aspectRatio = aspectRatio;
        getLayoutParams().width = width;
        getLayoutParams().height = (int)(width / aspectRatio);
    }

    public void setAnalyticsInfo(String analyticsName, String analyticsLabel) {
        this.analyticsName = analyticsName;
        this.analyticsLabel = analyticsLabel;
    }

    @Override
    public void onReady(int state) {
        if(autoPlay && production != null) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setAction("TrailerAutoPlay").setEntityName(production.getTitle()).setEntityId(production.getProductionId())
                    .setProductionName(production.getTitle()).setProductionId(production.getProductionId()).toMap());
        }

        if(playing) {
            // The image fades to transparent, and this view, as the animation listener, hides it
            // once the fade ends, uncovering the playing video.
            image.animate().alpha(0).setListener(this).start();
            fullscreenButton.setVisibility(VISIBLE);
        } else {
            playButton.setVisibility(VISIBLE);
        }
    }

    public void loadTrailer(String trailerUrl, boolean autoPlay) {
        if(trailerUrl == null) {
            return;
        }

        this.autoPlay = autoPlay;
        this.trailerUrl = trailerUrl;

        // Autoplay needs both the flag and a Wi-Fi connection, and the player is given a
        // low-quality version of the URL. Otherwise no video is loaded and the play button is
        // shown instead.
        if(ConnectivityUtils.isWifiConnected(getContext()) && autoPlay) {
            playing = autoPlay;
            videoPlayer.setAutoPlay(playing);
            videoPlayer.setVideoURL(CloudinaryImageHelper.getInstance().lowQualityVideoUrl(trailerUrl));
        } else {
            playButton.setVisibility(VISIBLE);
        }
    }

    public void resetTrailer() {
        // Skipped before a trailer URL is set and after an error, so a failed panel keeps its play
        // and fullscreen buttons hidden.
        if(this.trailerUrl != null && !hasError) {
            videoPlayer.release();
            videoPlayer.setVisibility(View.INVISIBLE);
            image.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            fullscreenButton.setVisibility(View.GONE);
            playing = false;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        image.setVisibility(GONE);
        // Alpha is restored while the image is hidden, so resetTrailer later shows it fully
        // opaque.
        image.setAlpha(1f);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {}

    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onClick(View view) {
        if(this.trailerUrl == null) {
            return;
        }

        // A ready inline player is released and the panel reset before the full-screen trailer
        // opens.
        if(videoPlayer.isReady()) {
            resetTrailer();
        }

        // Analytics uses production data when a production is set, falls back to the names from
        // setAnalyticsInfo, and sends nothing when neither is set.
        if(production != null) {
            // Analytics
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("Trailer").setEntityName(production.getTitle()).setEntityId(production.getProductionId())
                    .setProductionName(production.getTitle()).setProductionId(production.getProductionId()).toMap());
        } else if(this.analyticsName != null) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel(this.analyticsName).setLabel(this.analyticsLabel).toMap());
        }

        TrailerActivity.start(getContext(), trailerUrl, production);
    }

    @Override
    public void onComplete() {
        resetTrailer();
    }

    @Override
    public void onError() {
        // Removing the click listener leaves an errored panel as a static image, and hasError then
        // blocks resetTrailer.
        setOnClickListener(null);
        videoPlayer.release();
        videoPlayer.setVisibility(View.INVISIBLE);
        image.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
        playing = false;
        hasError = true;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        videoPlayer = (SilentVideoPlayer) findViewById(R.id.video);
        videoPlayer.setExoEventListener(this);
        image = (ImageView)findViewById(R.id.image);
        playButton = (ImageView)findViewById(R.id.playButton);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreenButton);

        // The panel starts at full screen width with its height taken from aspectRatio;
        // setSizeWithRatio can change both later.
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        getLayoutParams().width = width;
        getLayoutParams().height = (int)(width / aspectRatio);

        setOnClickListener(this);
    }

    public void setImageURL(String imageUrl) {
        int width = getLayoutParams().width;

        CloudinaryImageHelper cloudinaryImageHelper = CloudinaryImageHelper.getInstance();
        // The image is requested at the panel's current pixel size and loaded with the same size
        // override and a centre crop, so it fills the panel.
        String cloudinaryUrl = cloudinaryImageHelper.fillPosterUrl(imageUrl, width, (int)(width / aspectRatio));
        GlideManagers.getRequestManager(getContext()).load(cloudinaryUrl).override(width, (int)(width / aspectRatio)).centerCrop().into(image);
    }

    public void setProduction(Production production) {
        this.production = production;
        setImageURL(production.getBackgroundImages());
        loadTrailer(production.getPlayableVideoUrl(), this.production.isAutoPlay());
    }
}
