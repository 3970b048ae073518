/*
 * TextView that reads its compound drawables from its own four styleable attributes through the
 * compat drawable loader.
 */
package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.welnovan.androidclient.app.R;

/**
 * Custom text view class that allows easier use of compat drawables
 */
public class DrawableTextView extends AppCompatTextView {

    /**
     * Built from code with no attributes, so no drawables are applied.
     */
    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    /**
     * Any of the four attributes left unset comes back null and leaves that side empty; the
     * arguments follow the left, top, right, bottom order the setter expects. With null attrs
     * nothing is read, and the TypedArray is recycled once all four are read.
     */
    public final void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);

            Drawable leftDrawable = typedArray.getDrawable(R.styleable.DrawableTextView_drawableLeftCompat);
            Drawable rightDrawable = typedArray.getDrawable(R.styleable.DrawableTextView_drawableRightCompat);
            Drawable bottomDrawable = typedArray.getDrawable(R.styleable.DrawableTextView_drawableBottomCompat);
            Drawable topDrawable = typedArray.getDrawable(R.styleable.DrawableTextView_drawableTopCompat);

            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);

            typedArray.recycle();
        }

    }
}
