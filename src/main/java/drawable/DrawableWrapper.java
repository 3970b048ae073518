/*
 * Forwards drawing, sizing, state, tint and hotspot calls to one inner Drawable, and registers
 * itself as that drawable's callback. Invalidation and scheduling requests from the inner drawable
 * are then re-issued as this wrapper's own, so the host only ever deals with the wrapper. Swapping
 * the inner drawable through setWrapped keeps the callback links right. The forwarding methods
 * read wrapped directly, so they need it to be non-null.
 */
package drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableWrapper extends Drawable implements Drawable.Callback {
    /**
     * Assigning this field directly skips the callback detach and attach that setWrapped performs.
     */
    public Drawable wrapped;

    public DrawableWrapper(Drawable wrapped) {
        this.setWrapped(wrapped);
    }

    public void setWrapped(Drawable wrapped) {
        // The old drawable is detached first so that its later invalidations no longer reach this
        // wrapper; passing null leaves no inner drawable attached.
        if (this.wrapped != null) {
            this.wrapped.setCallback(null);
        }
        this.wrapped = wrapped;
        if (wrapped != null) {
            wrapped.setCallback(this);
        }
    }

    public void draw(Canvas canvas) {
        this.wrapped.draw(canvas);
    }

    public int getChangingConfigurations() {
        return this.wrapped.getChangingConfigurations();
    }

    public Drawable getCurrent() {
        return this.wrapped.getCurrent();
    }

    public int getIntrinsicHeight() {
        return this.wrapped.getIntrinsicHeight();
    }

    public int getIntrinsicWidth() {
        return this.wrapped.getIntrinsicWidth();
    }

    public int getMinimumHeight() {
        return this.wrapped.getMinimumHeight();
    }

    public int getMinimumWidth() {
        return this.wrapped.getMinimumWidth();
    }

    public int getOpacity() {
        return this.wrapped.getOpacity();
    }

    public boolean getPadding(Rect padding) {
        return this.wrapped.getPadding(padding);
    }

    public int[] getState() {
        return this.wrapped.getState();
    }

    public Region getTransparentRegion() {
        return this.wrapped.getTransparentRegion();
    }

    /**
     * Any invalidation from the inner drawable, whichever drawable is passed, becomes
     * invalidateSelf, which reaches this wrapper's own callback.
     */
    public void invalidateDrawable(Drawable who) {
        this.invalidateSelf();
    }

    /**
     * Goes through DrawableCompat, which handles API levels where the Drawable method is absent;
     * the other DrawableCompat calls below work the same way.
     */
    public boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(this.wrapped);
    }

    public boolean isStateful() {
        return this.wrapped.isStateful();
    }

    public void jumpToCurrentState() {
        this.wrapped.jumpToCurrentState();
    }

    /**
     * Drawable.setBounds on the wrapper ends here, so the inner drawable is given the same
     * rectangle to draw into.
     */
    public void onBoundsChange(Rect bounds) {
        this.wrapped.setBounds(bounds);
    }

    /**
     * The returned flag tells the framework whether a redraw is needed, and the inner drawable
     * decides it.
     */
    public boolean onLevelChange(int level) {
        return this.wrapped.setLevel(level);
    }

    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // The runnable is scheduled under this wrapper, so the host's scheduler sees the wrapper
        // as the owner.
        this.scheduleSelf(what, when);
    }

    public void setAlpha(int alpha) {
        this.wrapped.setAlpha(alpha);
    }

    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(this.wrapped, mirrored);
    }

    public void setChangingConfigurations(int configs) {
        this.wrapped.setChangingConfigurations(configs);
    }

    public void setColorFilter(ColorFilter cf) {
        this.wrapped.setColorFilter(cf);
    }

    public void setDither(boolean dither) {
        this.wrapped.setDither(dither);
    }

    public void setFilterBitmap(boolean filter) {
        this.wrapped.setFilterBitmap(filter);
    }

    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(this.wrapped, x, y);
    }

    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(this.wrapped, left, top, right, bottom);
    }

    public boolean setState(int[] stateSet) {
        return this.wrapped.setState(stateSet);
    }

    public void setTint(int tintColor) {
        DrawableCompat.setTint(this.wrapped, tintColor);
    }

    public void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(this.wrapped, tint);
    }

    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(this.wrapped, tintMode);
    }

    public boolean setVisible(boolean visible, boolean restart) {
        // The wrapper's own visibility is recorded first. The inner call sits on the left of the
        // ||, so it always runs. For example, if the wrapper is already visible (changed is false)
        // and the inner drawable was hidden, the result is still true.
        boolean changed = super.setVisible(visible, restart);
        return this.wrapped.setVisible(visible, restart) || changed;
    }

    public void unscheduleDrawable(Drawable who, Runnable what) {
        this.unscheduleSelf(what);
    }
}
