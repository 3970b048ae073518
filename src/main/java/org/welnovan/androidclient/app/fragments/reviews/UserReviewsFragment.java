/*
 * Fills the reviews tab of one production from two separate loads: a reviews request that feeds
 * the critics header and user reviews section, and a movie stats fetch through MovieStatsCache
 * that decides whether the AI summary, Zalsanex and queue sections are shown. The production comes
 * either from the arguments bundle set by newInstance or later from setProductionDetails, and
 * neither load runs until it is known. Views are looked up in onActivityCreated, which must run
 * before any bind method touches them. onStop cancels the stats fetch and onStart restarts it,
 * coordinated by the statsFetched and statsCancelled flags.
 */
package org.welnovan.androidclient.app.fragments.reviews;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.reviews.ReviewsRequest;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.common.WebViewActivity;
import org.welnovan.androidclient.app.activities.production.CriticsReviewsActivity;
import org.welnovan.androidclient.app.fragments.production.ProductionFragmentBase;
import org.welnovan.androidclient.app.helpers.MovieStatsCache;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.ProductionDetails;
import org.welnovan.androidclient.app.models.movie_stats.MovieStatsResponse;
import org.welnovan.androidclient.app.models.movie_stats.QueueStats;
import org.welnovan.androidclient.app.views.ai_summary.AiSummaryView;
import org.welnovan.androidclient.app.views.zalsanex.ZalsanexSectionView;
import org.welnovan.androidclient.app.views.production.AtomUserReviewsSectionView;
import org.welnovan.androidclient.app.views.queue.QueueSectionView;

/**
 * Shows the reviews tab for one production: critics header, user reviews summary, AI summary,
 * Zalsanex section and queue section.
 */
public class UserReviewsFragment extends ProductionFragmentBase {

    /**
     * Set from the arguments in onCreate or by setProductionDetails; it is only replaced while
     * still null.
     */
    public Production production;

    public AtomUserReviewsSectionView userReviewsSection;
    public ZalsanexSectionView zalsanexSection;
    public QueueSectionView queueSection;
    public CardView criticsHeaderCard;
    public AiSummaryView aiSummary;

    /**
     * True once onActivityCreated has started a stats fetch; onStop copies it into statsCancelled
     * so that onStart only restarts a fetch that was actually begun.
     */
    private boolean statsFetched;
    private boolean statsCancelled;

    public static UserReviewsFragment newInstance(Production production) {
        UserReviewsFragment fragment = new UserReviewsFragment();
        Bundle args = new Bundle();
        args.putParcelable("production", production);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            production = getArguments().getParcelable("production");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_reviews_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        userReviewsSection = getView().findViewById(R.id.atomUserReviewsSection);
        zalsanexSection = getView().findViewById(R.id.zalsanexSection);
        queueSection = getView().findViewById(R.id.queueSection);
        criticsHeaderCard = getView().findViewById(R.id.reviewsCriticsHeader);
        aiSummary = getView().findViewById(R.id.aiSummaryView);

        // Both sections start hidden and are only shown by bindMovieStats once stats with content
        // arrive, so a slow or failed fetch leaves them hidden.
        if (zalsanexSection != null) zalsanexSection.setVisibility(View.GONE);
        if (queueSection != null) queueSection.setVisibility(View.GONE);

        loadReviews();

        if (production != null) {
            statsFetched = true;
            statsCancelled = false;
            // MovieStatsCache calls back at once with a cached response, or with null if a fetch
            // for the same id is already pending (which hides every stats section), or later on
            // the main thread after a network load.
            MovieStatsCache.fetchMovieStats(production.getProductionId(), response
                    -> bindMovieStats(response));
        }
    }

    @Override
    public void setProductionDetails(ProductionDetails productionDetails) {
        // A production from the arguments wins, and details only fill the gap when none was
        // passed. Before the view exists, onActivityCreated calls loadReviews itself. Stats are
        // not fetched from here.
        if(production != null)
            return;

        this.production = productionDetails;

        if(getView() != null)
            loadReviews();
    }

    public final void bindMovieStats(MovieStatsResponse stats) {
        // The callback can arrive after the fragment has been detached or its view destroyed, so
        // binding stops then.
        if (getActivity() == null || getView() == null) return;

        if (stats != null && stats.getHasAiSummary()) {
            if (aiSummary != null) {
                aiSummary.setAiSummaryData(stats);
                aiSummary.setProduction(production);
                aiSummary.setVisibility(View.VISIBLE);
            }
        } else {
            if (aiSummary != null) {
                aiSummary.setVisibility(View.GONE);
            }
        }

        // Zalsanex shows only when stats exist and contain at least one review; the film's
        // Zalsanex URL is passed on for the see-all action, which opens it through openViewUrl.
        if (stats == null || stats.getZalsanexStats().getReviews().isEmpty()) {
            if (zalsanexSection != null) {
                zalsanexSection.setVisibility(View.GONE);
            }
        } else if (zalsanexSection != null) {
            zalsanexSection.setVisibility(View.VISIBLE);
            zalsanexSection.setProduction(production);
            String slug = stats.getFilm().getZalsanexUrl();
            zalsanexSection.setOnSeeAllClick(this::openViewUrl);
            zalsanexSection.bindStats(stats.getZalsanexStats(), slug);
        }

        if (stats == null || stats.getQueueStats() == null || queueSection == null) {
            if (queueSection != null) {
                queueSection.setVisibility(View.GONE);
            }
        } else {
            QueueStats queueStats = stats.getQueueStats();
            // For example a queue count of 0, or an empty score string, hides the section even
            // though queue stats are present.
            if (queueStats.getQueueCount() <= 0 || queueStats.getQueueScore().isEmpty()) {
                queueSection.setVisibility(View.GONE);
            } else {
                queueSection.setVisibility(View.VISIBLE);
                queueSection.setProduction(production);
                queueSection.setOnSeeAllClick(this::openExternalUrl);
                queueSection.bind(queueStats, stats.getFilm().getName());
            }
        }
    }

    public final void openViewUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public final void openExternalUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Trace: if onStop runs after the response already arrived, it finds no pending request to
        // cancel but still sets statsCancelled, so onStart fetches again and the cache answers
        // synchronously.
        if (statsCancelled) {
            statsCancelled = false;
            MovieStatsCache.fetchMovieStats(production.getProductionId(), response
                    -> bindMovieStats(response));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if(production != null) {
            // Cancelling also clears the pending flag, so a later fetch for the same id starts a
            // new request instead of getting null.
            MovieStatsCache.cancelRequest(production.getProductionId());
            statsCancelled = statsFetched;
        }
    }

    public final void onCriticsHeaderClick(View view) {
        CriticsReviewsActivity.launch(getActivity(), production);
    }

    public final void openReadAllUrl(String url) {
        WebViewActivity.startReviews(getActivity(), url);
    }

    public void loadReviews() {
        if(production == null)
            return;

        // The response is delivered through the overridden onSuccess; the request object is not
        // kept, so nothing here can cancel it.
        new ReviewsRequest(((BaseActivity)getActivity()), production.getProductionId()) {
            @Override
            public void onSuccess(ReviewsRequest.ReviewsResponse response) {
                bindReviews(response);
            }
        };
    }

    public final void bindReviews(ReviewsRequest.ReviewsResponse reviewsResponse) {
        if(reviewsResponse == null)
            return;

        // The critics header only appears when the production carries Metacritic data; its count
        // is the Metascore count formatted into criticsReviewsCount, and tapping it opens
        // CriticsReviewsActivity.
        if(production != null && production.getMetacritic() != null) {
            criticsHeaderCard.setVisibility(View.VISIBLE);
            criticsHeaderCard.setOnClickListener(this::onCriticsHeaderClick);

            TextView criticsCountText = criticsHeaderCard.findViewById(R.id.reviewsCriticsCount);
            criticsCountText.setText(getResources().getString(R.string.criticsReviewsCount, production.getMetacritic().getMetascore().getCount()));
        } else {
            criticsHeaderCard.setVisibility(View.GONE);
        }

        userReviewsSection.setOnReadAllClickListener(this::openReadAllUrl);
        userReviewsSection.bindSummary(production, reviewsResponse);
    }
}
