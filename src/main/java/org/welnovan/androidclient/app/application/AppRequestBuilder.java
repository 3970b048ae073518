package org.welnovan.androidclient.app.application;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.c_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.a_2;

/**
 * Same pattern as AppRequestOptions. The overrides narrow the return type so chained calls stay on
 * AppRequestBuilder, and each cast holds only while the superclass returns this builder or another
 * instance of this class.
 */
public class AppRequestBuilder<TranscodeType> extends h_2<TranscodeType> implements Cloneable {
    public AppRequestBuilder(Class<TranscodeType> transcodeClass, h_2<?> other) {
        super(transcodeClass, other);
    }

    /**
     * AppRequestManager.k uses this constructor, passing its own fields a and b with itself as the
     * request manager.
     */
    public AppRequestBuilder(c_2 glide, i_2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public AppRequestBuilder u0(com.bumptech.glide.load.h_2 requestListener) {
        return (AppRequestBuilder)super.u0(requestListener);
    }

    public AppRequestBuilder y0(boolean isModelSet) {
        return (AppRequestBuilder)super.y0(isModelSet);
    }

    public AppRequestBuilder z0(com.bumptech.glide.request.e_2 requestBuilder) {
        return (AppRequestBuilder)super.z0(requestBuilder);
    }

    public AppRequestBuilder a(a_2 options) {
        return (AppRequestBuilder)super.a(options);
    }

    /**
     * dontAnimate, dontTransition, withFallback, loadFromUri and setPlaceholder wrap superclass
     * methods under other names (d, e, l, Q0 and f0). A search for the superclass name will not
     * find callers that use these wrappers.
     */
    public AppRequestBuilder dontAnimate() {
        return (AppRequestBuilder)super.d();
    }

    public AppRequestBuilder dontTransition() {
        return (AppRequestBuilder)super.e();
    }

    /**
     * Keeps the subclass type on the copy, so chaining on a cloned builder still compiles against
     * AppRequestBuilder.
     */
    public AppRequestBuilder clone() {
        return (AppRequestBuilder)super.clone();
    }

    public AppRequestBuilder i(Class resourceClass) {
        return (AppRequestBuilder)super.i(resourceClass);
    }

    public AppRequestBuilder j(com.bumptech.glide.load.engine.h_2 diskCacheStrategy) {
        return (AppRequestBuilder)super.j(diskCacheStrategy);
    }

    public AppRequestBuilder k(DownsampleStrategy strategy) {
        return (AppRequestBuilder)super.k(strategy);
    }

    public AppRequestBuilder withFallback() {
        return (AppRequestBuilder)super.l();
    }

    public AppRequestBuilder O0(com.bumptech.glide.request.e_2 list) {
        return (AppRequestBuilder)super.O0(list);
    }

    /**
     * Goes through Q0, the Uri overload, rather than U0, which takes any Object.
     */
    public AppRequestBuilder loadFromUri(Uri uri) {
        return (AppRequestBuilder)super.Q0(uri);
    }

    public AppRequestBuilder T0(Integer integer) {
        return (AppRequestBuilder)super.T0(integer);
    }

    public AppRequestBuilder U0(Object object) {
        return (AppRequestBuilder)super.U0(object);
    }

    public AppRequestBuilder V0(String string) {
        return (AppRequestBuilder)super.V0(string);
    }

    public AppRequestBuilder W() {
        return (AppRequestBuilder)super.W();
    }

    public AppRequestBuilder X() {
        return (AppRequestBuilder)super.X();
    }

    public AppRequestBuilder Z() {
        return (AppRequestBuilder)super.Z();
    }

    public AppRequestBuilder a0() {
        return (AppRequestBuilder)super.a0();
    }

    public AppRequestBuilder setPlaceholder(int resourceId) {
        return (AppRequestBuilder)super.f0(resourceId);
    }

    public AppRequestBuilder g0(int width, int height) {
        return (AppRequestBuilder)super.g0(width, height);
    }

    public AppRequestBuilder h0(int value) {
        return (AppRequestBuilder)super.h0(value);
    }

    public AppRequestBuilder i0(Priority priority) {
        return (AppRequestBuilder)super.i0(priority);
    }

    public AppRequestBuilder o0(com.bumptech.glide.load.d_2 option, Object value) {
        return (AppRequestBuilder)super.o0(option, value);
    }

    public AppRequestBuilder p0(com.bumptech.glide.load.c_2 key) {
        return (AppRequestBuilder)super.p0(key);
    }

    public AppRequestBuilder q0(float factor) {
        return (AppRequestBuilder)super.q0(factor);
    }

    public AppRequestBuilder r0(boolean flag) {
        return (AppRequestBuilder)super.r0(flag);
    }

    public AppRequestBuilder s0(Resources.Theme theme) {
        return (AppRequestBuilder)super.s0(theme);
    }
}
