/*
 * Shows a hero ad placement on the home screen as an image, an optional video, a logo and a button
 * image, with a call-to-action view that is revealed. onFinishInflate must run before the other
 * methods: it looks up the child views, makes this view the video player's event listener and
 * registers it on GatewayBus, which then delivers DragEvents to onMovieDataDraggedEvent.
 * setPlacement loads each asset whose URL is non-empty, and showPlacement later makes the view
 * visible, reveals the call-to-action and posts a HeroPlacementEvent. The flags isFinished,
 * hasVideoError and ctaRevealed carry state between these callbacks.
 */
package org.welnovan.androidclient.app.views.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.squareup.otto.Subscribe;

import events.DragEvent;

import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.gateway.GatewayBus;
import org.welnovan.androidclient.app.models.gateway.events.HeroPlacementEvent;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;
import org.welnovan.androidclient.app.views.ads.AdTargetView;
import org.welnovan.androidclient.app.views.common.HeroVideoPlayer;

public class HeroTarget extends AdTargetView implements HeroVideoPlayer.ExoEventListener {
    public HeroVideoPlayer videoPlayer;
    public ImageView logoView;
    public ImageView buttonView;
    public View ctaView;
    public View videoContainer;
    public Uri videoUri;
    /**
     * Set by onError; once true, playVideo no longer touches the player for this view.
     */
    public boolean hasVideoError = false;
    /**
     * Set when the call-to-action has been revealed by showPlacement, and read again by
     * setPlacement so a new placement keeps it fully opaque.
     */
    public boolean ctaRevealed = false;
    /**
     * Set by onFinished; showFallback checks it, so once true, later fallback calls do nothing.
     */
    public boolean isFinished = false;

    public HeroTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onReady(int duration) {
        // Reaching ready shows the video container and then marks the target finished, which also
        // stops any later showFallback from hiding the container again.
        videoContainer.setVisibility(VISIBLE);
        onFinished();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError() {
        // Releases the player before setting the flag, so later playVideo calls skip a video that
        // already failed.
        videoPlayer.releasePlayer();
        hasVideoError = true;
    }

    @Override
    public void onFinished() {
        isFinished = true;
        super.onFinished();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public String getImageUrl() {
        // Asks for a thumbnail sized to the view's current width and height, so the result depends
        // on the view having been laid out first.
        return CloudinaryImageHelper.getInstance().fillThumbnailUrl(customData.getImageUrl(), getWidth(), getHeight());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The child views are only found here, so every field below stays null until inflation
        // completes.
        videoPlayer = (HeroVideoPlayer) findViewById(org.welnovan.androidclient.app.R.id.heroVideo);
        videoPlayer.setExoEventListener(this);

        logoView = (ImageView) findViewById(org.welnovan.androidclient.app.R.id.heroLogo);
        buttonView = (ImageView) findViewById(org.welnovan.androidclient.app.R.id.heroButton);

        ctaView = findViewById(org.welnovan.androidclient.app.R.id.heroCTA);
        videoContainer = findViewById(org.welnovan.androidclient.app.R.id.heroVideoContainer);

        // Registration makes the @Subscribe drag handler receive events from GatewayBus.
        GatewayBus.getInstance().register(this);
    }

    public void playVideo() {
        // Acts only when a video URI was set by setPlacement and no player error has been
        // reported.
        if (videoUri != null && !hasVideoError) {
            videoPlayer.releasePlayer();
        }
    }

    public void pauseVideo() {
        videoPlayer.startPlayback();
    }

    public void resumeVideo() {
        videoPlayer.stopPlayback();
    }

    public final void showFallback() {
        // The isFinished guard keeps this from running after onReady or an earlier fallback has
        // already finished the target.
        if (!isFinished) {
            videoContainer.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            onFinished();
        }
    }

    /**
     * Static helper used by the animation listener in showPlacement to set the flag on this view.
     */
    public static void setCtaRevealed(HeroTarget testObject, boolean ctaReveaked) {
        testObject.ctaRevealed = ctaReveaked;
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onMovieDataDraggedEvent(DragEvent dragEvent) {
        // With drag progress f, alpha becomes 1 - f and scale 1 + f. For f = 0.25 that gives alpha
        // 0.75 and scale 1.25.
        setAlpha(1 - dragEvent.getProgress());
        setScaleX(1 + dragEvent.getProgress());
        setScaleY(1 + dragEvent.getProgress());

        // Requests a redraw so the new alpha and scale show at once.
        invalidate();
    }

    public void showCta() {
        ctaView.setAlpha(1);
    }

    public void showPlacement(boolean autoSkipTimeReached) {
        setVisibility(VISIBLE);

        if (autoSkipTimeReached) {
            // Fades only the call-to-action from alpha 0 to 1 over 300 ms, after a 900 ms delay,
            // so it starts 900 ms and ends 1200 ms after start().
            ObjectAnimator anim = ObjectAnimator.ofFloat(ctaView, View.ALPHA, 0, 1);
            anim.setDuration(300);
            anim.setStartDelay(900);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The flag and the NORMAL event are only set once the fade has ended, not when
                    // it starts.
                    setCtaRevealed(HeroTarget.this, true);
                    GatewayBus.getInstance().post(new HeroPlacementEvent(HeroPlacementEvent.EventType.NORMAL));
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            anim.start();
            videoPlayer.resumePlayback();
        } else {
            // Without the auto-skip time, the call-to-action shows at once and a SKIP event is
            // posted instead of NORMAL.
            videoPlayer.resumePlayback();
            showCta();
            ctaRevealed = true;
            GatewayBus.getInstance().post(new HeroPlacementEvent(HeroPlacementEvent.EventType.SKIP));
        }
    }

    @Override
    public void setPlacement(AdUnit placement) {
        super.setPlacement(placement);
        // The superclass still receives a null placement, but none of the assets below are loaded
        // for it.
        if (placement == null) {
            return;
        }
        android.content.res.Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // An image URL triggers the fallback at once, which hides the video container unless the
        // target has already finished.
        if (!TextUtils.isEmpty(customData.getImageUrl())) {
            loadPlacement();
            showFallback();
        }
        if (!TextUtils.isEmpty(customData.getVideoUrl())) {
            // The video is played from a low-quality variant of the given URL, and the stored URI
            // is what playVideo checks.
            videoUri = Uri.parse(CloudinaryImageHelper.getInstance().lowQualityVideoUrl(customData.getVideoUrl()));
            videoPlayer.setVideoURI(videoUri);
        }
        if (!TextUtils.isEmpty(customData.getLogoImageUrl())) {
            // Logo width is a percentage of the screen width in integer pixels: with 1080 pixels
            // and 40 percent this gives 1080 * 40 / 100 = 432.
            int logoWidth = width * customData.getLogoWidthPercent() / 100;
            int logoHeight = 0;

            // Integer.MIN_VALUE keeps the image at its original size
            GlideManagers.getRequestManager(getContext())
                    .load(CloudinaryImageHelper.getInstance().fitImageUrl(customData.getLogoImageUrl(), logoWidth, logoHeight))
                    .override(Integer.MIN_VALUE)
                    .into(logoView);

            // Vertical position is a percentage of the screen height with integer division: 1920
            // pixels at 10 percent places the top at 192.
            logoView.setY(height * customData.getLogoTopPercent() / 100);
        } else {
            logoView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(customData.getButtonImageUrl())) {
            int buttonWidth = width * customData.getButtonWidthPercent() / 100;
            int buttonHeight = 0;

            GlideManagers.getRequestManager(getContext())
                    .load(CloudinaryImageHelper.getInstance().fitImageUrl(customData.getButtonImageUrl(), buttonWidth, buttonHeight))
                    .override(Integer.MIN_VALUE)
                    .into(buttonView);

            buttonView.setY(height * customData.getButtonTopPercent() / 100);

        } else {
            buttonView.setVisibility(GONE);
        }

        // Reapplies a call-to-action already revealed, so it stays visible when a placement is set
        // again.
        if (ctaRevealed) {
            ctaView.setAlpha(1);
        }

    }
}
