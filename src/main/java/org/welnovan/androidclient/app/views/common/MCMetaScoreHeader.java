/*
 * Header that pairs a MetacriticScoreView with an icon, both found in onFinishInflate, so
 * bindScore only works after inflation. bindScore passes the score on to the score view and can
 * also resize both children to one dimension.
 */
package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.metacritic.MCScore;

public class MCMetaScoreHeader extends LinearLayout {
    public MetacriticScoreView scoreView;
    public ImageView icon;

    /**
     * Pixel size of the largeIconSize dimension, read at inflation.
     */
    public int iconSize;

    public MCMetaScoreHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindScore(MCScore score, boolean sizetoIcon)
    {
        setModelData(score);
        // The score view becomes a square of iconSize, and the icon gets the same height with its
        // width left to wrap its content; with false the inflated sizes stay.
        if (sizetoIcon) {

            scoreView.getLayoutParams().height = iconSize;
            scoreView.getLayoutParams().width = iconSize;

            icon.getLayoutParams().height = iconSize;
            icon.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        scoreView = (MetacriticScoreView)findViewById(R.id.metaScore);
        icon = (ImageView) findViewById(R.id.metacriticIcon);
        iconSize = getResources().getDimensionPixelSize(R.dimen.largeIconSize);
    }

    public void setModelData(MCScore score)
    {
        scoreView.setModelData(score);
    }
}
