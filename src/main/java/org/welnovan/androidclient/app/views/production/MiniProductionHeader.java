/*
 * Compact production header that adds a colour-coded score, a watchlist toggle and a share button
 * to the base header. setModelData binds these and registers this view as an observer of the
 * production, so a watchlist change on that production calls update, which refreshes the icon and
 * shows a toast. The observer is removed when the production is replaced or the view leaves the
 * window, and added again when the view is attached.
 */
package org.welnovan.androidclient.app.views.production;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Observable;
import java.util.Observer;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.customer.SignInActivity;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.viewhelpers.FavoriteWatchlistHelper;
import org.welnovan.androidclient.app.viewhelpers.ShareHelper;

public class MiniProductionHeader extends ProductionHeader implements Observer {
    public TextView metaScoreView;
    public ImageView watchListIndicator;
    public View shareButton;

    public MiniProductionHeader(Context context) {
        super(context);
    }

    public MiniProductionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiniProductionHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A signed-in customer toggles the watchlist directly, and the resulting change reaches update
     * through the observer. A signed-out customer is sent to sign-in, which needs the view's
     * context to be an Activity or the cast fails.
     */
    public final void onWatchListClick(Production production, View view) {
        if(CustomerSession.isLoggedIn()) {
            FavoriteWatchlistHelper.toggleWatchlist(production);
        }
        else {
            SignInActivity.startWithAmazon((Activity)getContext(), true, 0);
        }
    }

    public final void onShareClick(Production production, View view) {
        ShareHelper.shareProduction(getContext(), production);
    }

    /**
     * With no production or a signed-out customer the icon shows the not-watchlisted state; the
     * accessibility text is only set when there is a production title to put in it.
     */
    public final void updateWatchListIndicator() {
        if(production == null || !CustomerSession.isLoggedIn()) {
            watchListIndicator.setImageResource(FavoriteWatchlistHelper.getWatchlistIcon(false));
            if(production != null)
                watchListIndicator.setContentDescription(getResources().getString(R.string.ada_production_add_to_watch_list, production.getTitle()));

            return;
        }

        watchListIndicator.setImageResource(FavoriteWatchlistHelper.getWatchlistIcon(FavoriteWatchlistHelper.isWatchlisted(production)));
        // The accessibility text follows the icon: remove when the production is watchlisted, add
        // otherwise.
        watchListIndicator.setContentDescription(getResources().getString(FavoriteWatchlistHelper.isWatchlisted(production) ? R.string.ada_production_remove_from_watch_list : R.string.ada_production_add_to_watch_list, production.getTitle()));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        metaScoreView = (TextView) findViewById(R.id.metaCriticScore);
        watchListIndicator = (ImageView) findViewById(R.id.miniWatchListIndicator);
        shareButton = findViewById(R.id.shareProduction);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Refreshing whenever the view becomes visible picks up any change in watchlist or sign-in
        // state since it was hidden.
        if(visibility == View.VISIBLE)
            updateWatchListIndicator();
    }

    @Override
    public void setModelData(final Production production) {
        // The previously bound production drops this observer first, so a reused header stops
        // reacting to it.
        if(this.production != null)
            this.production.deleteObserver(this);

        super.setModelData(production);

        if(production == null) {
            return;
        }

        production.addObserver(this);

        // MC
        if(production.getMetacritic() != null) {
            metaScoreView.setText(production.getMetacritic().getMetascore().getValue());
            final String rating = production.getMetacritic().getMetascore().getRating();

            // Ratings map to colours: Universal Acclaim and Positive are green, Mixed is yellow,
            // Negative and Dislike are red, and any other value is light grey.
            switch(rating) {
                case "Universal Acclaim":
                    metaScoreView.setTextColor(ContextCompat.getColor(getContext(), R.color.metacritic_green));
                    break;
                case "Positive":
                    metaScoreView.setTextColor(ContextCompat.getColor(getContext(), R.color.metacritic_green));
                    break;
                case "Mixed":
                    metaScoreView.setTextColor(ContextCompat.getColor(getContext(), R.color.metacritic_yellow));
                    break;
                case "Negative":
                    metaScoreView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                    break;
                case "Dislike":
                    metaScoreView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                    break;
                default:
                    metaScoreView.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGrey));
                    break;
            }
            metaScoreView.setContentDescription(getResources().getString(R.string.ada_meta_score, production.getMetacritic().getMetascore().getValue()));
        } else {
            // Without score data the uppercase TBD text is shown in light grey and read out as a
            // TBD score.
            metaScoreView.setText(getResources().getString(R.string.metacriticTBD_Uppercase));
            metaScoreView.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGrey));
            metaScoreView.setContentDescription(getResources().getString(R.string.ada_meta_score, "TBD"));
        }

        updateWatchListIndicator();
        watchListIndicator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onWatchListClick(production, view);
            }
        });

        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareClick(production, view);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // java.util.Observable keeps one copy of each observer, so adding again after setModelData
        // has already registered this view does not cause double updates.
        if(production != null)
            production.addObserver(this);
    }

    @Override
    public void onDetachedFromWindow() {
        if(production != null)
            production.deleteObserver(this);

        super.onDetachedFromWindow();
    }

    @Override
    public void update(Observable observable, Object data) {
        updateWatchListIndicator();
        // The cast to Production holds because this view only registers with productions.
        FavoriteWatchlistHelper.showWatchlistToast(getContext(), (Production)observable);
    }
}
