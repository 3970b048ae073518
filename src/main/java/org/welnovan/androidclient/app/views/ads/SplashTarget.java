package org.welnovan.androidclient.app.views.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.gateway.GatewayBus;
import org.welnovan.androidclient.app.models.gateway.events.SplashEvent;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;

/**
 * The splash screen's ad slot. An image ad must load within its timeout, or the listener hears of the
 * failure or the timeout; once loaded it asks the home screen to play the splash (PLAY). The display
 * timer then dismisses the splash (DISMISS). While a video ad plays, a button toggles its sound.
 */
public class SplashTarget extends AdTargetView {

    public interface SplashTargetListener {
        void onFailure();

        void onTimeout();
    }

    /** Toggles the video's sound and answers whether it is now on. */
    public interface VolumeListener {
        boolean toggleVolume();
    }

    public SplashTargetListener listener;
    public VolumeListener volumeListener;
    public long timeoutMs;
    public boolean loaded = false;
    private boolean timedOut = false;
    public final ImageView creative;
    public final ImageView volumeButton;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable timeout = () -> {
        if (!loaded && listener != null) {
            timedOut = true;
            listener.onTimeout();
        }
    };

    public final Runnable dismiss = () -> GatewayBus.getInstance().post(new SplashEvent(SplashEvent.EventType.DISMISS));

    public SplashTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
        creative = new ImageView(context);
        creative.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = creative;

        volumeButton = new ImageView(context);
        volumeButton.setImageResource(R.drawable.ic_volume_off_24dp);
        volumeButton.setContentDescription(getResources().getString(R.string.ada_unmute));
        volumeButton.setVisibility(GONE);
        volumeButton.setOnClickListener(v -> onVolumeClicked());
        LayoutParams volumeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        volumeParams.addRule(ALIGN_PARENT_BOTTOM);
        volumeParams.addRule(ALIGN_PARENT_END);
        addView(volumeButton, volumeParams);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // the splash layout gives no creativeImage of its own: the slot keeps the one it made
        if (imageView == null) {
            imageView = creative;
        }
    }

    public void setAd(AdUnit ad, long timeoutMs, SplashTargetListener listener) {
        setPlacement(ad);
        this.timeoutMs = timeoutMs;
        this.listener = listener;
    }

    public void setVolumeListener(VolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    /** Loads the image ad; without an answer within the timeout the listener hears onTimeout. */
    public void loadAd() {
        loaded = false;
        timedOut = false;
        handler.removeCallbacks(timeout);
        if (timeoutMs > 0) {
            handler.postDelayed(timeout, timeoutMs);
        }
        loadPlacement();
    }

    /** Shows the ad for durationMs, then dismisses the splash; an image ad counts its impression here. */
    public void startTimer(long durationMs, boolean fireImpression) {
        if (fireImpression) {
            onFinished();
        }
        handler.removeCallbacks(dismiss);
        handler.postDelayed(dismiss, durationMs);
    }

    public void onVideoStarted() {
        volumeButton.setVisibility(VISIBLE);
    }

    public final void onVolumeClicked() {
        if (volumeListener == null) {
            return;
        }
        boolean audioOn = volumeListener.toggleVolume();
        volumeButton.setImageResource(audioOn ? R.drawable.ic_volume_on_24dp : R.drawable.ic_volume_off_24dp);
        volumeButton.setContentDescription(getResources().getString(audioOn ? R.string.ada_mute : R.string.ada_unmute));
    }

    @Override
    public String getImageUrl() {
        return CloudinaryImageHelper.getInstance().fillImageUrl(customData.getImageUrl(),
                getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        loaded = true;
        handler.removeCallbacks(timeout);
        if (!timedOut) {
            GatewayBus.getInstance().post(new SplashEvent(SplashEvent.EventType.PLAY));
        }
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        handler.removeCallbacks(timeout);
        if (!loaded && listener != null) {
            listener.onFailure();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (customData != null && customData.getDeepLinkUrl() != null) {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(customData.getDeepLinkUrl())));
            } catch (Exception e) {
                // no app takes the link: the splash stays as it is
            }
        }
    }
}
