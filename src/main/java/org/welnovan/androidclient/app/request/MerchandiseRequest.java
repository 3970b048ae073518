/*
 * Reuses the parsing in ProductsRequest for the merchandise products endpoint. It builds its own
 * URL with a showtimeId parameter and asks for API version v1 instead of the parent's v2.
 */
package org.welnovan.androidclient.app.request;

import android.net.Uri;

import org.welnovan.androidclient.app.activities.BaseActivity;

public abstract class MerchandiseRequest extends ProductsRequest {
    /**
     * This implicitly calls the parent's no-argument constructor, so none of the parent's venue or
     * concession parameters are added.
     */
    public MerchandiseRequest(BaseActivity activity, String showtimeId) {
        setActivity(activity);
        urlBuilder = new Uri.Builder();
        urlBuilder.appendEncodedPath("discovery/products/merchandise");
        urlBuilder.appendQueryParameter("showtimeId", showtimeId);
    }

    @Override
    public String getApiVersion() {
        return "v1";
    }
}
