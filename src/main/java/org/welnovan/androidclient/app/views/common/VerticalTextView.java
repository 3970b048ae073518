/*
 * A text view that is measured with its width and height swapped and is shifted vertically by half
 * the difference when drawn.
 */
package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VerticalTextView extends AppCompatTextView {

    public VerticalTextView( Context context, AttributeSet attributeSet ) {
        super(context, attributeSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // The specs are passed swapped, so the text measures as if its box were turned sideways.
        super.onMeasure( heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        // With width 40 and height 200, this shifts the drawing down by 80.
        canvas.translate(0, -getWidth()/2 + getHeight()/2 );
        super.draw(canvas);
    }
}
