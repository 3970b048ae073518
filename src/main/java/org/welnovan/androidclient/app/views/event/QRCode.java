/*
 * Image view that downloads a code image, sending the customer's auth token and session id as
 * request headers. setContent stores the URL and clears the loaded flag, and loadCode starts one
 * Glide request per content value. loadUrl also records a listener that hears when the image is
 * ready or fails. Both the memory and disk caches are bypassed, so every load goes to the network.
 */
package org.welnovan.androidclient.app.views.event;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import android.graphics.drawable.Drawable;

import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.customer.CustomerSession;

public class QRCode extends AppCompatImageView {

    public String data;
    public boolean loaded = false;
    private RequestListener<Drawable> listener;

    public QRCode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void loadCode(RequestOptions requestOptions) {
        // The loaded flag turns repeat calls into no-ops until setContent resets it; null data
        // loads nothing.
        if (!loaded && data != null) {
            loaded = true;

            // The headers are read from the session when this request is built, so each new load
            // uses the current token.
            GlideUrl glideUrl = new GlideUrl(data, new LazyHeaders.Builder()
                    .addHeader("X-Atom-AuthToken", CustomerSession.getInstance().getAuthToken())
                    .addHeader("X-MF-SessionId", CustomerSession.getAtomSessionId())
                    .build());

            GlideManagers.getRequestManager(getContext())
                    .load(glideUrl)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .apply(requestOptions)
                    .listener(listener)
                    .into(this);
        }
    }

    public void setContent(String data, RequestOptions requestOptions) {
        this.data = data;
        loaded = false;

        loadCode(requestOptions);
    }

    /** Loads the code at url with default options; listener hears when the image is ready or fails. */
    public void loadUrl(String url, RequestListener<Drawable> listener) {
        // The listener stays in the field and also applies to later setContent calls.
        this.listener = listener;
        setContent(url, new RequestOptions());
    }
}
