package org.welnovan.androidclient.app.views.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.ads.CustomData;

/**
 * An ad slot: holds the placement it is given, loads the creative image (its layout's creativeImage)
 * from the URL that the subclass builds, reports the impression once the creative shows and the click
 * when it is tapped. The view is its own click listener and Glide request listener.
 */
public abstract class AdTargetView extends RelativeLayout implements View.OnClickListener, RequestListener<Drawable> {

    public AdUnit adUnit;
    public CustomData customData;
    public ImageView imageView;

    public AdTargetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdTargetView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AdTargetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = findViewById(R.id.creativeImage);
    }

    /** The creative's image address, sized for this slot. */
    public abstract String getImageUrl();

    /** Takes the ad (or null for none); loadPlacement shows it. */
    /** Takes the ad and binds it, so that a caller may play its video at once. */
    public void setPlacement(AdUnit placement) {
        adUnit = placement;
        customData = placement != null ? placement.getCustomData() : null;
        if (customData != null) {
            bind();
        }
    }

    public AdUnit getPlacement() {
        return adUnit;
    }

    /** Puts the ad's data on the view; subclasses add their own parts. */
    public void bind() {
        if (imageView != null && adUnit != null) {
            imageView.setContentDescription(adUnit.getTitle());
        }
    }

    /** Binds the ad and loads its creative; without an ad nothing happens. */
    public void loadPlacement() {
        if (adUnit == null || customData == null) {
            return;
        }
        bind();
        String url = getImageUrl();
        if (url == null || imageView == null) {
            return;
        }
        Glide.with(getContext()).load(url).listener(this).into(imageView);
    }

    /** The creative is on screen: its impression is reported (once per ad). */
    public void onFinished() {
        if (adUnit != null) {
            adUnit.fireImpression();
        }
    }

    @Override
    public void onClick(View view) {
        if (adUnit != null) {
            adUnit.fireClick();
        }
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        onFinished();
        // false lets Glide put the image into the view
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }
}
