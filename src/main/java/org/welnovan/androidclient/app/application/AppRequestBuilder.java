/*
 * Narrows the return type of Glide's fluent request-building calls so that chains started from
 * AppRequestManager keep an AppRequestBuilder at each step. Each override calls the matching
 * RequestBuilder method and casts the result, and no state is added, so all settings live in the
 * parent. AppRequestManager.as() creates instances with the four-argument constructor. The casts
 * hold only while the parent returns this builder or a copy of the same runtime class. The
 * overrides use the raw type, so callers lose the TranscodeType parameter and see unchecked
 * conversions.
 */
package org.welnovan.androidclient.app.application;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Implements Cloneable so that clone() below can return a field-by-field copy through the parent;
 * that copy keeps this runtime class, which is what lets the cast in clone() succeed.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Builds a builder for another transcode type, passing an existing builder to the parent
     * constructor as the source of its state.
     */
    public AppRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    public AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public AppRequestBuilder transform(com.bumptech.glide.load.Transformation requestListener) {
        return (AppRequestBuilder)super.transform(requestListener);
    }

    public AppRequestBuilder useAnimationPool(boolean isModelSet) {
        return (AppRequestBuilder)super.useAnimationPool(isModelSet);
    }

    public AppRequestBuilder addListener(com.bumptech.glide.request.RequestListener requestBuilder) {
        return (AppRequestBuilder)super.addListener(requestBuilder);
    }

    public AppRequestBuilder apply(BaseRequestOptions options) {
        return (AppRequestBuilder)super.apply(options);
    }

    public AppRequestBuilder dontAnimate() {
        return (AppRequestBuilder)super.dontAnimate();
    }

    public AppRequestBuilder dontTransition() {
        return (AppRequestBuilder)super.dontTransform();
    }

    public AppRequestBuilder clone() {
        return (AppRequestBuilder)super.clone();
    }

    public AppRequestBuilder decode(Class resourceClass) {
        return (AppRequestBuilder)super.decode(resourceClass);
    }

    public AppRequestBuilder diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder)super.diskCacheStrategy(diskCacheStrategy);
    }

    public AppRequestBuilder downsample(DownsampleStrategy strategy) {
        return (AppRequestBuilder)super.downsample(strategy);
    }

    public AppRequestBuilder withFallback() {
        return (AppRequestBuilder)super.fitCenter();
    }

    public AppRequestBuilder listener(com.bumptech.glide.request.RequestListener list) {
        return (AppRequestBuilder)super.listener(list);
    }

    public AppRequestBuilder loadFromUri(Uri uri) {
        return (AppRequestBuilder)super.load(uri);
    }

    /**
     * Glide treats an Integer model as an Android resource id; a boxed Integer argument picks this
     * overload over load(Object).
     */
    public AppRequestBuilder load(Integer integer) {
        return (AppRequestBuilder)super.load(integer);
    }

    public AppRequestBuilder load(Object object) {
        return (AppRequestBuilder)super.load(object);
    }

    public AppRequestBuilder load(String string) {
        return (AppRequestBuilder)super.load(string);
    }

    public AppRequestBuilder optionalCenterCrop() {
        return (AppRequestBuilder)super.optionalCenterCrop();
    }

    public AppRequestBuilder optionalCenterInside() {
        return (AppRequestBuilder)super.optionalCenterInside();
    }

    public AppRequestBuilder optionalCircleCrop() {
        return (AppRequestBuilder)super.optionalCircleCrop();
    }

    public AppRequestBuilder optionalFitCenter() {
        return (AppRequestBuilder)super.optionalFitCenter();
    }

    public AppRequestBuilder setPlaceholder(int resourceId) {
        return (AppRequestBuilder)super.placeholder(resourceId);
    }

    public AppRequestBuilder override(int width, int height) {
        return (AppRequestBuilder)super.override(width, height);
    }

    /**
     * Glide uses the single value as both width and height, so override(200) matches override(200,
     * 200).
     */
    public AppRequestBuilder override(int value) {
        return (AppRequestBuilder)super.override(value);
    }

    public AppRequestBuilder priority(Priority priority) {
        return (AppRequestBuilder)super.priority(priority);
    }

    public AppRequestBuilder set(com.bumptech.glide.load.Option option, Object value) {
        return (AppRequestBuilder)super.set(option, value);
    }

    public AppRequestBuilder signature(com.bumptech.glide.load.Key key) {
        return (AppRequestBuilder)super.signature(key);
    }

    /**
     * Glide accepts factors from 0 to 1 and throws IllegalArgumentException outside that range;
     * 0.5 loads at half the target size.
     */
    public AppRequestBuilder sizeMultiplier(float factor) {
        return (AppRequestBuilder)super.sizeMultiplier(factor);
    }

    public AppRequestBuilder skipMemoryCache(boolean flag) {
        return (AppRequestBuilder)super.skipMemoryCache(flag);
    }

    public AppRequestBuilder theme(Resources.Theme theme) {
        return (AppRequestBuilder)super.theme(theme);
    }
}
