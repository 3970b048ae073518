/*
 * Header for one production: poster, auto-sized title, rating badge, runtime, review stars with
 * count, stats panel and friends summary. onFinishInflate looks up the children, and setModelData
 * then fills them from a Production. A null production hides the whole header, and each part with
 * no data is hidden. Queue and Zalsanex stats may arrive before or after the model: both are kept
 * in fields and passed again to the stats view in setModelData. The reviews listener is also
 * stored, so the star and count clicks are bound by whichever comes last, the listener or the
 * rating data.
 */
package org.welnovan.androidclient.app.views.production;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import kotlin.Unit;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.movie_stats.ZalsanexStats;
import org.welnovan.androidclient.app.models.movie_stats.QueueStats;
import org.welnovan.androidclient.app.viewhelpers.CountFormatter;
import org.welnovan.androidclient.app.views.browse.ProductionPosterView;
import org.welnovan.androidclient.app.views.common.Rating;
import org.welnovan.androidclient.app.views.common.ReviewStars;

public class ProductionHeader extends RelativeLayout
{
    public Production production;
    public QueueStats queueStats;
    public ZalsanexStats zalsanexStats;
    public ProductionPosterView posterView;
    public TextView titleView;
    public Rating mpaaRating;
    public TextView runtimeView;
    public ReviewStars reviewStars;
    public TextView reviewCountView;
    public ProductionStatsView statsView;
    public FriendsSummary friendsSummary;
    /**
     * Kept in a field so bindReviewClicks can attach clicks whether the listener or the model data
     * comes first.
     */
    public Runnable reviewsListener;

    public ProductionHeader(Context context)
    {
        super(context);
    }

    public ProductionHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProductionHeader(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        posterView = (ProductionPosterView)findViewById(AppResources.id.posterView);
        titleView = (TextView)findViewById(AppResources.id.productionTitle);
        // title shrinks to fit, preset sizes in dp
        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(titleView, new int[]{16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26}, 1);
        mpaaRating = (Rating)findViewById(AppResources.id.mpaaRating);
        runtimeView = (TextView)findViewById(AppResources.id.runtime);
        reviewStars = (ReviewStars)findViewById(AppResources.id.atomReviewStars);
        reviewCountView = (TextView)findViewById(AppResources.id.atomNumReviews);
        statsView = (ProductionStatsView)findViewById(AppResources.id.productionStats);
        friendsSummary = (FriendsSummary)findViewById(AppResources.id.friendsSummary);
    }

    public void setQueueData(QueueStats stats)
    {
        queueStats = stats;

        // Stats that arrive before statsView exists are only stored and are sent on the next
        // setModelData; null clears the field but leaves statsView as it was.
        if (statsView != null && stats != null)
        {
            statsView.setQueueData(stats);
        }
    }

    public void setZalsanexData(ZalsanexStats stats)
    {
        zalsanexStats = stats;
        if (statsView != null && stats != null)
        {
            statsView.setZalsanexData(stats);
        }

        // Also refreshes the rating badge, but only after a production has been set.
        if (mpaaRating != null && production != null)
        {
            if (!TextUtils.isEmpty(production.getMpaaRating()))
            {
                mpaaRating.setVisibility(VISIBLE);
                mpaaRating.setProduction(production);
            }
            else
            {
                mpaaRating.setVisibility(GONE);
            }
        }
    }

    public void setModelData(Production s)
    {
        production = s;

        // A null model hides the header and leaves the children as they were.
        if (s == null)
        {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        if (statsView != null)
        {
            statsView.setModelData(s);

            // Stored stats are applied after statsView.setModelData, so stats that arrived earlier
            // are not lost.
            if (queueStats != null)
            {
                statsView.setQueueData(queueStats);
            }
            if (zalsanexStats != null)
            {
                statsView.setZalsanexData(zalsanexStats);
            }
        }
        // Unlike the other children, the poster is used without a null check, so the layout must
        // contain posterView.
        posterView.setModelData(s);
        posterView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        posterView.setClickable(false);
        if (titleView != null && !TextUtils.isEmpty(s.getTitle()))
        {
            titleView.setText(s.getTitle());
            titleView.setVisibility(VISIBLE);
        }
        else if (titleView != null)
        {
            titleView.setVisibility(GONE);
        }

        if (mpaaRating != null)
        {
            if (!TextUtils.isEmpty(s.getMpaaRating()))
            {
                mpaaRating.setVisibility(VISIBLE);
                mpaaRating.setProduction(s);
            }
            else
            {
                mpaaRating.setVisibility(GONE);
            }
        }

        if (runtimeView != null)
        {
            if (s.getRuntime() > 0)
            {
                String runTimeStr = CountFormatter.formatDuration(s.getRuntime());
                runtimeView.setText(runTimeStr);
                runtimeView.setContentDescription(getResources().getString(AppResources.string.ada_runtime, runTimeStr));
                runtimeView.setVisibility(VISIBLE);
            }
            else
            {
                runtimeView.setVisibility(GONE);
            }
        }

        if (reviewStars != null && reviewCountView != null)
        {
            // Stars and count appear only when there is at least one rating, with the count from
            // CountFormatter shown inside parentheses.
            if (s.getNumMFRatings() > 0)
            {
                reviewStars.setStarRating((float)s.getStarRating());
                reviewCountView.setText(String.format("(%s)", CountFormatter.formatCount(s.getNumMFRatings())));
                reviewStars.setVisibility(VISIBLE);
                reviewCountView.setVisibility(VISIBLE);

                // Clicks are bound here and in setOnNavigateToReviewsListener, so whichever of the
                // two runs last attaches them.
                bindReviewClicks();
            }
            else
            {

                reviewStars.setVisibility(GONE);
                reviewCountView.setVisibility(GONE);
            }
        }

        if (friendsSummary != null)
        {
            friendsSummary.setModelData(s);
        }
    }

    public void setOnNavigateToReviewsListener(final Runnable listener)
    {
        reviewsListener = listener;

        if (statsView != null)
        {
            // The lambda returns the Unit from runIfPresent, which also skips a null listener.
            statsView.setOnNavigateToReviewsListener(() -> runIfPresent(listener));
        }

        bindReviewClicks();
    }

    public final void bindReviewClicks()
    {
        // Returns without binding until the views and a listener exist; onReviewsClicked reads the
        // field at click time, so a listener set later is used by clicks that are already bound.
        if (reviewStars == null || reviewCountView == null || reviewsListener == null)
        {
            return;
        }

        View.OnClickListener clickListener = v -> onReviewsClicked(v);
        reviewStars.setOnClickListener(clickListener);
        reviewCountView.setOnClickListener(clickListener);
    }

    public final void onReviewsClicked(View v)
    {
        if (reviewsListener != null)
        {
            reviewsListener.run();
        }
    }

    /**
     * Returns null in place of a Unit value; the one caller here uses it only to run the Runnable.
     */
    public static Unit runIfPresent(Runnable runnable)
    {
        if (runnable != null)
        {
            runnable.run();
        }
        return null;
    }
}
