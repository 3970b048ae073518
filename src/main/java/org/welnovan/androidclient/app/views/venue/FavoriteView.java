/*
 * Star image that shows an outline star by default and a filled star while activated. Both vector
 * drawables are built once in onFinishInflate, and setActivated picks between the two fields, so
 * it can show a star only after inflation has filled them.
 */
package org.welnovan.androidclient.app.views.venue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import org.welnovan.androidclient.app.AppResources;

public class FavoriteView extends AppCompatImageView {
    public Drawable starDrawable;
    public Drawable filledStarDrawable;

    public FavoriteView(Context context) {
        super(context);
    }

    public FavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        starDrawable = VectorDrawableCompat.create(getResources(), AppResources.drawable.ic_venue_star, null);
        filledStarDrawable = VectorDrawableCompat.create(getResources(), AppResources.drawable.ic_venue_star_filled, null);

        // Starts in the outline state even if the view was already marked activated before
        // inflation finished.
        setImageDrawable(starDrawable);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);

        // A false value always restores the outline star, so toggling back and forth reuses the
        // same two drawable instances.
        setImageDrawable(activated ? filledStarDrawable : starDrawable);
        invalidate();
    }
}
