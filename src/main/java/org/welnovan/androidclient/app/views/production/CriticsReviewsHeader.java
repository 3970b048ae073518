/*
 * Header for the critics' reviews section that shows an aggregate score. setModelData binds the
 * production's score to the score header. When score data exists it also shows the review count
 * and makes the summary open the reviews page through openMetacriticReviews; when it is absent it
 * shows a placeholder score and drops the click handler.
 */
package org.welnovan.androidclient.app.views.production;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.common.WebViewActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.metacritic.MCScore;
import org.welnovan.androidclient.app.views.common.MCMetaScoreHeader;

public class CriticsReviewsHeader extends LinearLayout {

    public CriticsReviewsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only reached from the summary click listener, which is set only when the production has
     * score data, so the nested getters are non-null here. A null URL makes the click do nothing,
     * and no analytics event is sent.
     */
    public final void openMetacriticReviews(Production production, View view)
    {
        String url = production.getMetacritic().getMetascore().getUrl();

        if(url != null)
        {
            // Analytics
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("mcExternal").setProductionName(production.getTitle()).setProductionId(production.getProductionId()).toMap());

            WebViewActivity.start(getContext(), url, getContext().getString(R.string.metacriticReviewLoading));
        }
    }

    public void setModelData(final Production production) {

        // MC
        if(production.getMetacritic() != null) {
            MCMetaScoreHeader metaScore = (MCMetaScoreHeader)findViewById(R.id.metaScore);
            metaScore.bindScore(production.getMetacritic().getMetascore(), true);

            findViewById(R.id.criticsReviewsHeader).setVisibility(View.VISIBLE);

            TextView criticsReviewDesc = (TextView)findViewById(R.id.criticsReviewsCount);
            criticsReviewDesc.setText(getResources().getString(R.string.criticsReviewsCount, production.getMetacritic().getMetascore().getCount()));
            criticsReviewDesc.setVisibility(View.VISIBLE);
            findViewById(R.id.criticsReviewsSummary).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openMetacriticReviews(production, view);
                }
            });
        }
        else {// Metacritic TBD
            // Without score data a local score object is built whose value is the localized TBD
            // text and whose rating is "TBD", so the header shows a placeholder instead of a
            // number.
            MCScore mcScore = new MCScore();
            mcScore.setValue(getResources().getString(R.string.metacriticTBD));
            mcScore.setRating("TBD");
            MCMetaScoreHeader mcMetaScoreHeader = (MCMetaScoreHeader)findViewById(R.id.metaScore);
            mcMetaScoreHeader.bindScore(mcScore, true);

            // Clearing the listener stops a click from reaching openMetacriticReviews, which needs
            // score data this production lacks.
            findViewById(R.id.criticsReviewsSummary).setOnClickListener(null);
        }
    }
}
