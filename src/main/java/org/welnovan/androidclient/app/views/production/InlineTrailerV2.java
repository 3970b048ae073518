package org.welnovan.androidclient.app.views.production;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.welnovan.androidclient.app.models.catalog.Production;

/**
 * The inline trailer of a list row or screen: InlineTrailer's poster and silent preview, bound to one
 * of the production's videos by its key. It tells its listener when the preview starts and stops, and
 * goes back to its poster when the lifecycle it follows pauses.
 */
public class InlineTrailerV2 extends InlineTrailer implements DefaultLifecycleObserver {

    public interface TrailerListener {
        void onTrailerStart();

        void onTrailerStop();
    }

    public TrailerListener listener;
    public Lifecycle lifecycle;

    public InlineTrailerV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the production's poster and loads the video stored under videoKey. */
    public void bindProduction(Production production, String videoKey) {
        this.production = production;
        setImageURL(production.getBackgroundImages());
        loadTrailer(production.getVideoAssetUrl(videoKey), production.isAutoPlay());
    }

    public void setMetric(String metric) {
        analyticsName = metric;
    }

    public void setListener(TrailerListener listener) {
        this.listener = listener;
    }

    public void setLifecycle(Lifecycle lifecycle) {
        if (this.lifecycle != null) {
            this.lifecycle.removeObserver(this);
        }
        this.lifecycle = lifecycle;
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        resetTrailer();
    }

    @Override
    public void onReady(int state) {
        super.onReady(state);
        if (playing && listener != null) {
            listener.onTrailerStart();
        }
    }

    @Override
    public void resetTrailer() {
        boolean wasPlaying = playing;
        super.resetTrailer();
        if (wasPlaying && !playing && listener != null) {
            listener.onTrailerStop();
        }
    }
}
