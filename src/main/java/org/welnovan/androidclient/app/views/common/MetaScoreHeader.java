/*
 * Shows a score as text and colors it by the score's rating string; the colors are loaded in the
 * constructor and the text view in onFinishInflate.
 */
package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.metacritic.MCScore;

public class MetaScoreHeader extends LinearLayout {
    /**
     * Static, so they are shared by every instance and reloaded by each constructor.
     */
    public static int colorLightGrey;
    public static int colorGreen;
    public static int colorYellow;
    public static int colorRed;

    public TextView scoreText;

    public MetaScoreHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);

        colorLightGrey = ContextCompat.getColor(context, R.color.lightGrey);
        colorGreen = ContextCompat.getColor(context, R.color.metacritic_green);
        colorYellow = ContextCompat.getColor(context, R.color.metacritic_yellow);
        colorRed = ContextCompat.getColor(context, R.color.red);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        scoreText = (TextView)findViewById(R.id.score);
    }

    /**
     * Two ratings map to green, one to yellow and two to red, while "TBD" and any other string get
     * light grey. getRating must not be null, since a switch on a null String throws
     * NullPointerException.
     */
    public void setModelData(MCScore score)
    {
        scoreText.setText(score.getValue());
        switch (score.getRating()) {
            case "Universal Acclaim":
            case "Positive":
                scoreText.setTextColor(colorGreen);
                break;
            case "Mixed":
                scoreText.setTextColor(colorYellow);
                break;
            case "Negative":
            case "Dislike":
                scoreText.setTextColor(colorRed);
                break;
            case "TBD":
            default:
                scoreText.setTextColor(colorLightGrey);
                break;

        }
        invalidate();
    }
}
