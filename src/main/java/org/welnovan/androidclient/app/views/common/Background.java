/*
 * Draws a full-size background that is either a plain color fill or a downloaded image shown at
 * half opacity over black. Once the view has a size, onSizeChanged records the bounds and calls
 * loadImage, which asks Glide for a half-resolution bitmap from a URL built by
 * CloudinaryImageHelper from imageUrl and opacity. The Glide target stores the result in bitmap
 * and invalidates, and onDraw picks image or fill depending on whether bitmap is set. setImageUrl
 * triggers the same load, so the URL can be set before or after layout.
 */
package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

import androidx.core.content.ContextCompat;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;
import org.welnovan.androidclient.app.viewhelpers.ImageHelper;

public class Background extends View {
    public String imageUrl;
    public Bitmap bitmap;
    public Paint imagePaint;
    public Paint shaderPaint;
    public Paint fillPaint;
    public Rect bounds;
    public int backgroundColor;
    /**
     * Opacity as a whole percent handed to gradientFadeUrl; setBackgroundOpacity writes it but
     * reloads nothing, so a change takes effect on the next loadImage.
     */
    public int opacity = 30;

    public Background(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);
        backgroundColor = ContextCompat.getColor(getContext(), R.color.atomBackground);

        imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 127 of 255 is about half alpha, so the image drawn over the black fill in onDraw comes
        // out dimmed.
        imagePaint.setAlpha(127);
        shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        bounds = new Rect();
    }

    public void loadImage() {
        // Before the first layout the width is 0, so this returns without loading; onSizeChanged
        // calls loadImage again once a size exists.
        if (imageUrl != null && getWidth() > 0) {
            String url = CloudinaryImageHelper.getInstance().gradientFadeUrl(imageUrl, getWidth()/2, getHeight()/2, opacity);

            GlideManagers.getRequestManager(getContext())
                    .asBitmap()
                    .load(url)
                    .apply(RequestOptions.centerCropTransform())
                    .into(new CustomTarget<Bitmap>(getWidth() / 2, getHeight() / 2) {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            // Glide is clearing the bitmap, so the reference is dropped and onDraw
                            // falls back to the color fill.
                            Background.this.bitmap = null;
                            Background.this.invalidate();
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition transition) {
                            Background.this.bitmap = resource;
                            Background.this.invalidate();
                        }
                    });
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        bounds.set(0, 0, w, h);
        fillPaint.setColor(backgroundColor);

        shaderPaint.setShader(ImageHelper.createGradientShader(getContext(), w, h));

        loadImage();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) {
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(bitmap, null, bounds, imagePaint);
        } else {
            canvas.drawRect(bounds, fillPaint);
        }
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        loadImage();
    }

    /**
     * Converts a fraction to a percent by truncation, e.g. 0.3f becomes 30 and 0.255f becomes 25.
     */
    public void setBackgroundOpacity(float opacityPct) {
        this.opacity = (int)(opacityPct * 100);
    }
}
