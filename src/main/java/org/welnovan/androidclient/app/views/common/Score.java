/*
 * Draws a colored square behind a score text and picks the square's color from the score's rating
 * in setModelData. The constructor loads the palette and a fill paint, onSizeChanged sizes the
 * square, and onDraw paints it before the children.
 */
package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.metacritic.MCScore;

import androidx.core.content.ContextCompat;

public class Score extends RelativeLayout
{
    /**
     * These are static, so every instance's constructor rewrites them and all Score views share
     * the same values.
     */
    public static int colorLightGrey;
    public static int colorWhite;
    public static int colorMetacriticGreen;
    public static int colorMetacriticYellow;
    public static int colorRed;

    public Paint paint;
    public RectF bounds;
    public TextView scoreText;

    public Score(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Layouts skip onDraw by default; this turns it on so the square is painted.
        setWillNotDraw(false);

        colorLightGrey = ContextCompat.getColor(context, R.color.lightGrey);
        colorWhite = ContextCompat.getColor(context, R.color.white);
        colorMetacriticGreen = ContextCompat.getColor(context, R.color.metacritic_green);
        colorMetacriticYellow = ContextCompat.getColor(context, R.color.metacritic_yellow);
        colorRed = ContextCompat.getColor(context, R.color.red);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorLightGrey);

        bounds = new RectF();
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        scoreText = (TextView) findViewById(R.id.score);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Padding top is used on every side and width on both axes, so the square's side is the
        // width minus twice that padding; e.g. width 100 and padding 8 give 8 to 92 each way.
        bounds.set(getPaddingTop(), getPaddingTop(), getWidth() - getPaddingTop(), getWidth() - getPaddingTop());
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        canvas.drawRect(bounds, paint);
    }

    public void setModelData(MCScore score)
    {
        scoreText.setText(score.getValue());
        scoreText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // Switching on a String needs a non-null rating. Only the TBD and unknown branch sets the
        // text color to white; the other branches leave it as it was.
        switch(score.getRating())
        {
            case "Dislike":
            case "Negative":
                paint.setColor(colorRed);
                break;
            case "Mixed":
                paint.setColor(colorMetacriticYellow);
                break;
            case "Positive":
            case "Universal Acclaim":
                paint.setColor(colorMetacriticGreen);
                break;
            case "TBD":
            default:
                paint.setColor(colorLightGrey);
                scoreText.setTextColor(colorWhite);
                break;
        }

        // Requests a redraw so onDraw uses the new paint color.
        invalidate();
    }
}
