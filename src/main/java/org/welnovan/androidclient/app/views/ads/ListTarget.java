/*
 * Displays one ad in a list row as a creative image that can switch to an inline video player,
 * with an optional call-to-action button, a close button and a fullscreen trailer button. bind()
 * reads the ad's customData to set up the CTA and video listener, and Glide's onResourceReady
 * reveals the container once the image arrives. Layout changes start playback once more than 20%
 * of the view is on screen. For the "trailer_header" metric, two one-second timers run on playback
 * start: one dispatches progress milestones to analytics and one reveals the close button after 30
 * seconds.
 */
package org.welnovan.androidclient.app.views.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.common.TrailerActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.ads.CustomData;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;

public class ListTarget extends AdTargetView implements LifecycleObserver {
    public ConstraintLayout container;
    public View advertisementLabel;
    public ListTargetVideo video;
    public Button ctaButton;
    public ImageView closeButton;
    public ImageView fullscreenImage;
    public GradientDrawable ctaBackground;
    public Timer visibilityTimer;
    public boolean ended = false;
    public boolean imageLoaded = false;
    public TrailerCloseListener closeListener;
    public Timer progressTimer;

    /**
     * Progress values already dispatched for the current playback, such as 5, 10 or 100, so each
     * milestone is reported at most once until resetProgress() clears the list.
     */
    public ArrayList<Integer> reportedProgress = new ArrayList<>();

    /**
     * True only when bind() found the CTA flag, a non-blank color, a position and non-blank text;
     * onControlsShown() checks it before showing the button.
     */
    public Boolean ctaEnabled = false;

    private static final int VIDEO_VISIBILITY_DELAY = 30;

    public ListTarget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Each call replaces progressTimer with a new Timer without cancelling the previous one. The
     * task fires immediately and then every 1000 ms.
     */
    private void startProgressTimer() {
        Handler uiHandler = new Handler(Looper.getMainLooper());

        progressTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the work is posted to the main
                // looper, where the player and the reportedProgress list are read and changed.
                uiHandler.post(this::reportProgress);
            }

            private void reportProgress() {
                double currentSeconds = video.getPlayerCurrentPosition();
                double duration = video.getPlayerVideoDurationSeconds();
                // Position over duration as a percentage, then rounded down to a multiple of 5:
                // 47.3% gives 45. Anything from 98% up to just under 100% is reported as 100, so
                // 98.6% gives 100.
                double percentage = (currentSeconds / duration) * 100;
                int chunked = ((int) (percentage / 5)) * 5;
                int value = (percentage >= 98 && percentage < 100) ? 100 : chunked;

                // Zero is never reported, and a value already in reportedProgress is skipped, so
                // one-second ticks within the same 5% band dispatch only once.
                if (value > 0 && !reportedProgress.contains(value)) {
                    AtomAnalytics.getTracker("AdHits_prod")
                            .dispatch(new AnalyticsEvents.PlacementHit(customData.getMetric())
                                    .setCategory("Gateway")
                                    .setAction("Event")
                                    .setLabel("TrailerProgress")
                                    .putStringValue("value", String.valueOf(value))
                                    .toMap());
                    reportedProgress.add(value);
                }
            }
        };
        progressTimer.schedule(task, 0, 1000);
    }

    @Override
    public void bind() {
        super.bind();

        if (customData == null) {
            return;
        }

        // Reset first so a rebind cannot inherit an earlier ad's CTA or video-ready state.
        ctaEnabled = false;
        imageLoaded = false;
        if (customData.getCtaEnabled() != null &&
                customData.getCtaEnabled().equalsIgnoreCase("true")) {

            String color = customData.getCtaBackgroundColor();
            if (color != null && !color.trim().isEmpty()) {
                // Color.parseColor throws on an unrecognised string. The error is swallowed, the
                // drawable keeps its earlier color, and the remaining CTA setup still runs.
                try {
                    ctaBackground.setColor(Color.parseColor(color));
                } catch (Exception e) {
                    // ignore invalid color values
                }
                ctaButton.setBackground(ctaBackground);

                CustomData.CTAPosition ctaPosition = customData.getCtaPosition();
                if (ctaPosition != null) {
                    applyCtaPosition(ctaPosition);

                    String ctaText = customData.getCtaText();
                    if (ctaText != null && !ctaText.trim().isEmpty()) {
                        ctaButton.setText(ctaText);

                        ctaEnabled = true;
                    }
                }

            }
        }

        // Any failed check hides the button and makes the shared background drawable transparent,
        // so no color from a previous ad remains.
        if (!ctaEnabled) {
            ctaButton.setVisibility(GONE);
            ctaBackground.setColor(getResources().getColor(R.color.transparent));
            ctaButton.setBackground(ctaBackground);
        }

        if (adUnit != null) {
            adUnit.resetClickSent();
        }

        // A listener and URL are installed only when the ad has a video URL; without one the view
        // shows the image alone.
        if(!TextUtils.isEmpty(customData.getVideoUrl())) {
            video.setMetric(customData.getMetric());
            video.setVideoURL(customData.getVideoUrl());
            video.setListener(new ListTargetVideo.VideoAdListener() {
                @Override
                public void onAdStarted() {
                    // Only the "trailer_header" metric gets the close-button timer, the progress
                    // reporting and the fullscreen button.
                    if(Objects.equals(customData.getMetric(), "trailer_header")) {
                        startVisibilityTimer();
                        startProgressTimer();
                    }

                    video.setVisibility(VISIBLE);
                    imageView.setVisibility(INVISIBLE);

                    if(Objects.equals(customData.getMetric(), "trailer_header")) {
                        fullscreenImage.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onControlsHidden() {
                    ctaButton.setVisibility(GONE);
                }

                @Override
                public void onControlsShown() {
                    // An invisible imageView means the video is currently on screen, so the CTA is
                    // only shown over the playing video.
                    if (ctaEnabled && imageView.getVisibility() == INVISIBLE) {
                        ctaButton.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onAdStopped() {
                    // ended blocks onLayoutChanged from restarting playback on the next layout
                    // pass. That pass clears the flag again.
                    ended = true;
                    imageView.setVisibility(VISIBLE);

                    video.setVisibility(GONE);
                    ctaButton.setVisibility(GONE);
                    fullscreenImage.setVisibility(GONE);

                    if(Objects.equals(customData.getMetric(), "trailer_header")) {
                        resetProgress();
                    }
                }
            });
        }
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide go on to set the drawable on its target. Before that, an
        // "AdLoaded" hit is sent and the container is made visible.
        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit(customData.getMetric())
                .setAction("AdLoaded")
                .toMap());

        // imageLoaded is set by onVideoReady(), so the label appears only if the video has not
        // already reported its size.
        if (!imageLoaded) {
            advertisementLabel.setVisibility(VISIBLE);
        }
        container.setVisibility(VISIBLE);
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        openLink();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        container = findViewById(R.id.constraintContainer);
        advertisementLabel = findViewById(R.id.advertisementLabel);
        video = findViewById(R.id.listTargetVideo);
        ctaButton = findViewById(R.id.ctaGetTicketsButton);
        closeButton = findViewById(R.id.trailerCloseButton);
        fullscreenImage = findViewById(R.id.trailerAdFullScreenImageView);

        // Every layout change of the container re-runs the visibility check that may start
        // playback.
        container.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                onLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));

        ctaBackground = new GradientDrawable();
        // Corner radius is in pixels. The same drawable is recolored by each bind() and set again
        // as the button background.
        ctaBackground.setCornerRadius(10.0f);

        ctaButton.setOnClickListener(view -> onCtaClicked(view));
        closeButton.setOnClickListener(view -> onCloseClicked(view));
        fullscreenImage.setOnClickListener(view -> onFullscreenClicked(view));
    }

    public final void onCtaClicked(View view) {
        openLink();
    }

    public final void onCloseClicked(View view) {
        close();
    }

    /**
     * Runs on the lifecycle owner's ON_PAUSE event and stops the video only when this ad has a
     * video URL.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if(customData == null) {
            return;
        }

        if(!TextUtils.isEmpty(customData.getVideoUrl())) {
            video.stopPlayback();
        }
    }

    public void stopTimers() {
        // The close button is hidden only if a visibility timer was ever created. Cancelling a
        // timer that already stopped itself is harmless.
        if(visibilityTimer != null) {
            visibilityTimer.cancel();
            closeButton.setVisibility(GONE);
        }

        if(progressTimer != null) {
            progressTimer.cancel();
        }
    }

    public void resumeVideo() {
        if(customData == null) {
            return;
        }

        if(!TextUtils.isEmpty(customData.getVideoUrl())) {
            video.startPlayback();
        }
    }

    public void playVideo() {
        video.startPlayback();
    }

    public void pauseVideo() {
        if(customData == null) {
            return;
        }

        if(!TextUtils.isEmpty(customData.getVideoUrl())) {
            video.stopPlayback();
        }
    }

    /**
     * Marks the video as sized. A later onResourceReady then leaves the advertisement label
     * hidden.
     */
    public void onVideoReady(Integer pixelsWidth, Double aspectRatio) {
        video.resize(pixelsWidth, aspectRatio);
        imageLoaded = true;
        advertisementLabel.setVisibility(INVISIBLE);
    }

    /**
     * Clearing the list lets a later playback report the same milestones again. Cancelling stops
     * the ticks, and startProgressTimer must create a new Timer to resume.
     */
    public final void resetProgress() {
        reportedProgress.clear();
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    public final void onLayoutChanged(View v,
                                 int left,
                                 int top,
                                 int right,
                                 int bottom,
                                 int oldLeft,
                                 int oldTop,
                                 int oldRight,
                                 int oldBottom) {

        Rect visibleRect = new Rect();
        // Local visible rect height over full height gives the on-screen share. For example, 100
        // of 400 pixels visible gives 25, which passes the 20 threshold.
        this.getLocalVisibleRect(visibleRect);

        int visiblePercent = (visibleRect.bottom - visibleRect.top) * 100 / getHeight();
        // Playback starts only when the video is not already playing, has not just ended, and the
        // ad unit has already sent its impression.
        if (visiblePercent > 20 && !video.isPlaying() && !ended && adUnit.isImpressionSent()) {
            if(!TextUtils.isEmpty(customData.getVideoUrl())) {
                video.startPlayback();
            }
        }
        else if (ended) {
            ended = false;
        }
    }

    public interface TrailerCloseListener {
        void onTrailerClosed();
    }

    public void setOnTrailerCloseButtonTappedListener(TrailerCloseListener listener) {
        closeListener = listener;
    }

    public final void onFullscreenClicked(View view) {
        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("trailer_header")
                .setCategory("AdView")
                .setLabel("FullscreenAdTrailer")
                .setAction("Click")
                .toMap());

        if(!TextUtils.isEmpty(customData.getVideoUrl())) {
            TrailerActivity.startWithExtras(getContext(), customData.getVideoUrl(), null, 0L, false, true);
        }
    }

    /**
     * Any earlier visibility timer is cancelled so only one ever polls the player.
     */
    public final void startVisibilityTimer() {
        Handler uiHandler = new Handler(Looper.getMainLooper());

        if (visibilityTimer != null) {
            visibilityTimer.cancel();
        }
        Timer timer = new Timer();
        visibilityTimer = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(this::checkPlayerPosition);
            }

            private void checkPlayerPosition() {
                double timeInSeconds = video.getPlayerCurrentPosition();
                // The cast truncates, so 29.9 seconds counts as 29 and the button waits for the
                // next tick. The captured local timer is cancelled, which stops exactly this task.
                if ((int) timeInSeconds >= VIDEO_VISIBILITY_DELAY) {
                    timer.cancel();
                    closeButton.setVisibility(VISIBLE);
                }
            }
        };
        visibilityTimer.schedule(task, 0, 1000);
    }

    /**
     * Hides the whole ad and drops the image. The video is not stopped here, so close() pauses it
     * first.
     */
    public void reset() {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
        container.setVisibility(GONE);
        ctaButton.setVisibility(GONE);
    }

    public final void close() {
        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("trailer_header")
                .setCategory("AdView")
                .setLabel("Close")
                .setAction("Click")
                .toMap());

        // Stops the video before the view is hidden, then tells the listener, if one is set, that
        // the trailer was closed.
        pauseVideo();
        reset();
        if (closeListener != null) {
            closeListener.onTrailerClosed();
        }
    }

    public final void openLink() {
        if(customData != null && customData.getClickUrl() != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(customData.getClickUrl()));
                // fireClick() is reached only if startActivity did not throw. With no activity to
                // handle the URL, a failure hit carrying the URL is sent instead and no click is
                // counted.
                getContext().startActivity(intent);
                adUnit.fireClick();
            } catch (ActivityNotFoundException e) {
                AtomAnalytics.getTracker("AdHits_prod")
                        .dispatch(new AnalyticsEvents.PlacementHit(customData.getMetric())
                                .setAction("AdDeepLinkFailed")
                                .setStringValue(customData.getClickUrl())
                                .toMap());
            }
        }
    }

    /**
     * Both horizontal constraints are cleared first. LEFT pins the start with a 15 px margin and
     * CENTER ties both sides to the parent, which centres the button. Any other value leaves the
     * button without horizontal constraints.
     */
    public final void applyCtaPosition(CustomData.CTAPosition position) {
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(container);

        int buttonId = ctaButton.getId();
        constraints.clear(buttonId, ConstraintSet.START);
        constraints.clear(buttonId, ConstraintSet.END);

        switch (position) {
            case LEFT:
                constraints.connect(buttonId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 15);
                break;
            case CENTER:
                constraints.connect(buttonId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
                constraints.connect(buttonId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
                break;
            default:
                break;
        }

        constraints.applyTo(container);
    }

    /**
     * Besides building the URL, this re-lays out the creative image and the label as a side
     * effect. The URL width comes from the screen width.
     */
    @Override
    public String getImageUrl() {
        int widthWithPadding = getResources().getDisplayMetrics().widthPixels;
        if (customData == null) {
            return null;
        }

        // A "single" layout sits between the two guides and requests 80% of the screen width: a
        // 1080 px screen asks for 864 px. Other layouts span the parent and request the full
        // width.
        if ("single".equalsIgnoreCase(customData.getLayoutType())) {
            ConstraintSet constraints = new ConstraintSet();
            constraints.clone(container);

            constraints.connect(R.id.creativeImage, ConstraintSet.END, R.id.rightGuide, ConstraintSet.START, 0);
            constraints.connect(R.id.creativeImage, ConstraintSet.START, R.id.leftGuide, ConstraintSet.END, 0);

            constraints.connect(R.id.advertisementLabel, ConstraintSet.END, R.id.creativeImage, ConstraintSet.END);
            constraints.connect(R.id.advertisementLabel, ConstraintSet.TOP, R.id.creativeImage, ConstraintSet.BOTTOM);

            constraints.applyTo(container);

            widthWithPadding = (int) (widthWithPadding * 0.8F);
        } else {
            ConstraintSet constraints = new ConstraintSet();
            constraints.clone(container);

            constraints.connect(R.id.creativeImage, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
            constraints.connect(R.id.creativeImage, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);

            constraints.connect(R.id.advertisementLabel, ConstraintSet.END, R.id.creativeImage, ConstraintSet.END);
            constraints.connect(R.id.advertisementLabel, ConstraintSet.TOP, R.id.creativeImage, ConstraintSet.BOTTOM);

            constraints.applyTo(container);
        }

        return CloudinaryImageHelper.getInstance()
                .fillThumbnailUrl(customData.getImageUrl(), widthWithPadding, 0);
    }
}
