/*
 * Narrows the return type of Glide's request-option setters to AppRequestOptions so that chained
 * option calls keep the app type. Every method forwards to RequestOptions and casts its result,
 * holding no state of its own; AppRequestManager.setRequestOptions copies options of other classes
 * onto a new instance of this class.
 */
package org.welnovan.androidclient.app.application;

import android.content.res.Resources;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Final and Cloneable: clone() relies on the parent's copy keeping this runtime class for its cast
 * to succeed.
 */
public final class AppRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    public AppRequestOptions() {
    }

    /**
     * Merges the other options' set values into these, so a blank instance followed by apply gives
     * an AppRequestOptions with the same settings.
     */
    public AppRequestOptions apply(BaseRequestOptions apply) {
        return (AppRequestOptions)super.apply(apply);
    }

    /**
     * Unlike optionalCenterCrop, this makes the transformation required, so Glide fails the load
     * for resource types it cannot transform.
     */
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions)super.centerCrop();
    }

    public AppRequestOptions clone() {
        return (AppRequestOptions)super.clone();
    }

    public AppRequestOptions decode(Class decodeClass) {
        return (AppRequestOptions)super.decode(decodeClass);
    }

    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions)super.diskCacheStrategy(strategy);
    }

    public AppRequestOptions downsample(DownsampleStrategy strategy) {
        return (AppRequestOptions)super.downsample(strategy);
    }

    public AppRequestOptions format(DecodeFormat format) {
        return (AppRequestOptions)super.format(format);
    }

    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions)super.optionalCenterCrop();
    }

    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions)super.optionalCenterInside();
    }

    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions)super.optionalCircleCrop();
    }

    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions)super.optionalFitCenter();
    }

    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions)super.override(width, height);
    }

    /**
     * Uses the value as both width and height.
     */
    public AppRequestOptions override(int value) {
        return (AppRequestOptions)super.override(value);
    }

    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions)super.priority(priority);
    }

    public AppRequestOptions set(com.bumptech.glide.load.Option option, Object value) {
        return (AppRequestOptions)super.set(option, value);
    }

    public AppRequestOptions signature(Key key) {
        return (AppRequestOptions)super.signature(key);
    }

    /**
     * Glide rejects factors outside 0 to 1 with IllegalArgumentException.
     */
    public AppRequestOptions sizeMultiplier(float factor) {
        return (AppRequestOptions)super.sizeMultiplier(factor);
    }

    /**
     * True keeps results out of the memory cache; the disk cache is set separately through
     * diskCacheStrategy.
     */
    public AppRequestOptions skipMemoryCache(boolean flag) {
        return (AppRequestOptions)super.skipMemoryCache(flag);
    }

    public AppRequestOptions theme(Resources.Theme theme) {
        return (AppRequestOptions)super.theme(theme);
    }

    public AppRequestOptions transform(com.bumptech.glide.load.Transformation transformation) {
        return (AppRequestOptions)super.transform(transformation);
    }

    public AppRequestOptions useAnimationPool(boolean flag) {
        return (AppRequestOptions)super.useAnimationPool(flag);
    }
}
