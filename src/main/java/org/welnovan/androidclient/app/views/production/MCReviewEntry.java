/*
 * One critic review row: setReview fills in the publication avatar, critic name, publication,
 * quote and score, and wires the full-review link to openFullReview, which logs a click and opens
 * the review URL in an in-app web view.
 */
package org.welnovan.androidclient.app.views.production;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.common.WebViewActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.metacritic.CriticReview;
import org.welnovan.androidclient.app.views.common.MetacriticScoreView;
import org.welnovan.androidclient.app.views.common.contacts.Avatar;

public class MCReviewEntry extends RelativeLayout {

    public MCReviewEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The click event carries the publication as click label, the critic name as label and the
     * review's position in the list as value2, plus the production name and id.
     */
    public final void openFullReview(CriticReview review, int reviewIndex, Production production, View view) {
        // Analytics
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel(review.getPublication()).setLabel(review.getCritic()).putIntValue("value2", reviewIndex)
                .setProductionName(production.getTitle()).setProductionId(production.getProductionId()).toMap());

        WebViewActivity.start(getContext(), review.getUrl(), getContext().getString(R.string.metacriticReviewLoading));
    }

    public void setReview(final CriticReview review, final Production production, final int reviewIndex) {
        // Without a publication image URL the avatar falls back to the empty-avatar drawable. The
        // quote below is parsed as HTML in legacy mode, so markup in it is rendered rather than
        // shown as text.
        if(review.getPublicationImageUrl() != null) {
            ((Avatar)findViewById(R.id.avatar)).setImageURL(review.getPublicationImageUrl());
        } else {
            ((Avatar)findViewById(R.id.avatar)).setImageResource(R.drawable.empty_avatar);
        }

        ((TextView)findViewById(R.id.name)).setText(review.getCritic());
        ((TextView)findViewById(R.id.publication)).setText(review.getPublication());
        ((TextView)findViewById(R.id.reviewText)).setText(Html.fromHtml(review.getQuote(), Html.FROM_HTML_MODE_LEGACY));

        MetacriticScoreView mcMetaScoreView = (MetacriticScoreView)findViewById(R.id.mcMetaScore);
        mcMetaScoreView.setModelData(review.getScore());

        // The link only gets a listener when the review has a URL; otherwise it is hidden.
        if(review.getUrl() != null) {
            findViewById(R.id.fullReviewLink).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openFullReview(review, reviewIndex, production, view);
                }
            });
        } else {
            findViewById(R.id.fullReviewLink).setVisibility(View.GONE);
        }
    }
}
