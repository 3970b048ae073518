package org.welnovan.androidclient.app.application;

import android.content.Context;

import com.bumptech.glide.c_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.manager.l_2;
import com.bumptech.glide.manager.s_2;

public class AppRequestManager extends i_2 {
    public AppRequestManager(c_2 glide, l_2 lifecycle, s_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Options that are not already AppRequestOptions are first copied into a new one, so the
     * options passed on from here are always of that subclass.
     */
    public void A(com.bumptech.glide.request.f_2 options) {
        if (options instanceof AppRequestOptions) {
            super.A(options);
        } else {
            super.A((new AppRequestOptions()).a(options));
        }

    }

    /**
     * Factory for every builder. The casts in the methods below hold only while the superclass
     * creates its builders through this method.
     */
    public AppRequestBuilder k(Class resourceClass) {
        return new AppRequestBuilder(this.a, this, resourceClass, this.b);
    }

    public AppRequestBuilder l() {
        return (AppRequestBuilder)super.l();
    }

    public AppRequestBuilder n() {
        return (AppRequestBuilder)super.n();
    }

    public AppRequestBuilder asDefaultDrawable() {
        return (AppRequestBuilder)super.p();
    }

    public AppRequestBuilder loadResourceId(Integer resourceId) {
        return (AppRequestBuilder)super.t(resourceId);
    }

    public AppRequestBuilder loadModel(Object model) {
        return (AppRequestBuilder)super.u(model);
    }

    public AppRequestBuilder loadString(String string) {
        return (AppRequestBuilder)super.v(string);
    }
}
