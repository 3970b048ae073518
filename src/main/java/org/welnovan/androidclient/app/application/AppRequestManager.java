/*
 * Supplies Glide request objects of the app's own types: stored default options are kept as
 * AppRequestOptions, and every builder it hands out is an AppRequestBuilder.
 */
package org.welnovan.androidclient.app.application;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public void setRequestOptions(com.bumptech.glide.request.RequestOptions options) {
        // Options of any other class are copied onto a fresh AppRequestOptions, so later option
        // calls on the stored value always see the app subclass.
        if (options instanceof AppRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions((new AppRequestOptions()).apply(options));
        }

    }

    public AppRequestBuilder as(Class resourceClass) {
        // Glide's asBitmap and asDrawable go through as(), so building an AppRequestBuilder here
        // is what makes their casts below succeed.
        return new AppRequestBuilder(this.glide, this, resourceClass, this.context);
    }

    public AppRequestBuilder asBitmap() {
        return (AppRequestBuilder)super.asBitmap();
    }

    public AppRequestBuilder asDrawable() {
        return (AppRequestBuilder)super.asDrawable();
    }

    public AppRequestBuilder asDefaultDrawable() {
        return (AppRequestBuilder)super.asDrawable();
    }

    public AppRequestBuilder loadResourceId(Integer resourceId) {
        return (AppRequestBuilder)super.load(resourceId);
    }

    public AppRequestBuilder loadModel(Object model) {
        return (AppRequestBuilder)super.load(model);
    }

    public AppRequestBuilder loadString(String string) {
        return (AppRequestBuilder)super.load(string);
    }
}
