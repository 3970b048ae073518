/*
 * Draws a filled rectangle behind a score label and colors it by the score's rating. The
 * constructor resolves the colors and the paint, onFinishInflate finds the child text view with id
 * score, onSizeChanged recomputes the rectangle, and setModelData sets the text and color and then
 * invalidates so that onDraw repaints. setModelData must run after inflation, because scoreText is
 * null until then.
 */
package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.metacritic.MCScore;

public class MetacriticScoreView extends RelativeLayout {

    public Paint paint;

    public RectF bounds;

    public TextView scoreText;

    /**
     * These are static, so every instance shares them, and each constructor call overwrites them
     * with colors resolved from its own context.
     */
    public static int neutralColor;
    public static int whiteColor;
    public static int positiveColor;
    public static int mixedColor;
    public static int negativeColor;

    public MetacriticScoreView( final Context context, final AttributeSet attributeSet ) {
        super(context, attributeSet);
        // A RelativeLayout skips onDraw by default, and clearing this flag lets the background
        // rectangle paint.
        setWillNotDraw( false );

        neutralColor = ContextCompat.getColor( context, R.color.lightGrey );
        whiteColor = ContextCompat.getColor( context, R.color.white );
        positiveColor = ContextCompat.getColor( context, R.color.metacritic_green );
        mixedColor = ContextCompat.getColor( context, R.color.metacritic_yellow );
        negativeColor = ContextCompat.getColor( context, R.color.red );

        paint = new Paint( Paint.ANTI_ALIAS_FLAG );
        paint.setStyle( Paint.Style.FILL );
        paint.setColor( neutralColor );
        bounds = new RectF();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        scoreText = findViewById( R.id.score );
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Builds a square inset by the top padding on every side and sized from the width alone:
        // width 100 and top padding 10 give 10,10 to 90,90, whatever the height.
        bounds.set(
                getPaddingTop(),
                getPaddingTop(),
                getWidth() - getPaddingTop(),
                getWidth() - getPaddingTop()
               );
    }

    @Override
    public void onDraw( Canvas canvas ) {
        super.onDraw( canvas );
        canvas.drawRect( bounds, paint );
    }

    public void setModelData( MCScore score ) {

        scoreText.setText( score.getValue() );
        scoreText.setImportantForAccessibility( IMPORTANT_FOR_ACCESSIBILITY_NO );

        // Ratings are matched as exact strings, and any unmatched rating falls to the grey
        // default. Only that branch sets the text to white, so the other branches keep the label's
        // current text color.
        switch( score.getRating() ) {
            case "Universal Acclaim":
            case "Positive":
                paint.setColor( positiveColor );
                break;
            case "TBD":
            default:
                paint.setColor( neutralColor );
                scoreText.setTextColor( whiteColor );
                break;
            case "Mixed":
                paint.setColor( mixedColor );
                break;
            case "Negative":
            case "Dislike":
                paint.setColor( negativeColor );
                break;
        }

        // Forces onDraw so the rectangle repaints in the new color.
        invalidate();
    }
}
