package org.welnovan.androidclient.app.application;

import android.content.res.Resources;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.c_2;
import com.bumptech.glide.load.engine.h_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.a_2;

/**
 * Every override only narrows the return type so chained calls keep AppRequestOptions. Each cast
 * holds only while the superclass method returns this object or another instance of this class.
 */
public final class AppRequestOptions extends com.bumptech.glide.request.f_2 implements Cloneable {
    public AppRequestOptions() {
    }

    public AppRequestOptions a(a_2 apply) {
        return (AppRequestOptions)super.a(apply);
    }

    public AppRequestOptions c() {
        return (AppRequestOptions)super.c();
    }

    /**
     * The cast relies on the superclass clone keeping the runtime class, as Object.clone does, so
     * a copy of AppRequestOptions is still an AppRequestOptions.
     */
    public AppRequestOptions clone() {
        return (AppRequestOptions)super.clone();
    }

    public AppRequestOptions i(Class decodeClass) {
        return (AppRequestOptions)super.i(decodeClass);
    }

    public AppRequestOptions j(h_2 strategy) {
        return (AppRequestOptions)super.j(strategy);
    }

    public AppRequestOptions k(DownsampleStrategy strategy) {
        return (AppRequestOptions)super.k(strategy);
    }

    public AppRequestOptions m(DecodeFormat format) {
        return (AppRequestOptions)super.m(format);
    }

    public AppRequestOptions W() {
        return (AppRequestOptions)super.W();
    }

    public AppRequestOptions X() {
        return (AppRequestOptions)super.X();
    }

    public AppRequestOptions Z() {
        return (AppRequestOptions)super.Z();
    }

    public AppRequestOptions a0() {
        return (AppRequestOptions)super.a0();
    }

    public AppRequestOptions g0(int width, int height) {
        return (AppRequestOptions)super.g0(width, height);
    }

    public AppRequestOptions h0(int value) {
        return (AppRequestOptions)super.h0(value);
    }

    public AppRequestOptions i0(Priority priority) {
        return (AppRequestOptions)super.i0(priority);
    }

    public AppRequestOptions o0(com.bumptech.glide.load.d_2 option, Object value) {
        return (AppRequestOptions)super.o0(option, value);
    }

    public AppRequestOptions p0(c_2 key) {
        return (AppRequestOptions)super.p0(key);
    }

    public AppRequestOptions q0(float factor) {
        return (AppRequestOptions)super.q0(factor);
    }

    public AppRequestOptions r0(boolean flag) {
        return (AppRequestOptions)super.r0(flag);
    }

    public AppRequestOptions s0(Resources.Theme theme) {
        return (AppRequestOptions)super.s0(theme);
    }

    public AppRequestOptions u0(com.bumptech.glide.load.h_2 transformation) {
        return (AppRequestOptions)super.u0(transformation);
    }

    public AppRequestOptions y0(boolean flag) {
        return (AppRequestOptions)super.y0(flag);
    }
}
