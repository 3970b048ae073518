/*
 * Shows a production's trivia and splits the entries into spoiler and non-spoiler lists so that
 * spoilers sit behind a warning. setData previews one entry with a count. setFullData lists the
 * non-spoilers, then a warning followed by every spoiler. onCardAction wraps the stored list in an
 * ImdbDetail and opens the full view. The container found in onFinishInflate must exist before
 * either setter runs.
 */
package org.welnovan.androidclient.app.views.production;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.production.ProductionDetailedViewActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.ImdbDetail;
import org.welnovan.androidclient.app.models.catalog.ImdbTrivia;

public class ProductionDetailTriviaCard extends BaseDetailCard
{
    public LinearLayout triviaContainer;
    /**
     * Holds the full list from the last setter; splitBySpoiler reads it, so it must be assigned
     * first.
     */
    public List<ImdbTrivia> trivia;
    public List<ImdbTrivia> spoilerTrivia;
    public List<ImdbTrivia> nonSpoilerTrivia;

    public ProductionDetailTriviaCard(Context context)
    {
        super(context);
    }

    public ProductionDetailTriviaCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProductionDetailTriviaCard(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates a trivia item detached, writes the entry's text into the TextView with id trivia
     * inside it, and appends the item to parent. The card's container uses the same id, but this
     * lookup searches only the new item.
     */
    public final void addTriviaView(LinearLayout parent, ImdbTrivia trivia)
    {
        View triviaView = inflate(getContext(), AppResources.layout.trivia_item, null);
        TextView triviaTextView = (TextView) triviaView.findViewById(AppResources.id.trivia);

        triviaTextView.setText(trivia.getText());

        parent.addView(triviaView);
    }

    /**
     * Rebuilds both lists from trivia on every call, keeping the source order within each list.
     */
    private void splitBySpoiler()
    {
        nonSpoilerTrivia = new LinkedList();
        spoilerTrivia = new LinkedList();

        if (!trivia.isEmpty())
        {
            for (ImdbTrivia trivia : trivia)
            {
                if (trivia.isSpoiler())
                {
                    spoilerTrivia.add(trivia);

                    continue;
                }

                nonSpoilerTrivia.add(trivia);
            }
        }
    }

    @Override
    public void onCardAction()
    {
        ImdbDetail imdbDetail = new ImdbDetail();
        imdbDetail.setTrivia(trivia);

        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setClickLabel("ViewAll")
                .setSection("Trivia")
                .toMap());

        ProductionDetailedViewActivity.launchWithImdbDetail(getContext(), imdbDetail);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        triviaContainer = (LinearLayout) findViewById(AppResources.id.trivia);
    }

    public void setData(List<ImdbTrivia> trivia)
    {
        this.trivia = trivia;

        if (trivia.isEmpty())
            return;

        splitBySpoiler();

        // Only the first non-spoiler entry is previewed. If every entry is a spoiler, a short
        // warning is shown instead; that warning layout's root must be a TextView.
        if (nonSpoilerTrivia.size() > 0)
        {
            ImdbTrivia t = nonSpoilerTrivia.get(0);
            addTriviaView(triviaContainer, t);
        } else {
            inflate(getContext(), AppResources.layout.imdb_spoiler_warning, triviaContainer);
            ((TextView) triviaContainer.getChildAt(triviaContainer.getChildCount() - 1)).setText(AppResources.string.productionDetailsTriviaShortWarning);
        }

        setVisibility(View.VISIBLE);

        // The count includes spoilers: four entries that are all spoilers give the short warning
        // and a count of four.
        if (trivia.size() > 1)
            showActionCount(trivia.size());
    }

    public void setFullData(List<ImdbTrivia> trivia)
    {
        this.trivia = trivia;

        if (trivia.isEmpty())
            return;

        splitBySpoiler();

        for (ImdbTrivia t : nonSpoilerTrivia)
            addTriviaView(triviaContainer, t);

        // The warning is added only when spoilers exist, and it comes before them so every spoiler
        // appears beneath it.
        if (spoilerTrivia.size() > 0)
        {
            inflate(getContext(), AppResources.layout.imdb_spoiler_warning, triviaContainer);
            ((TextView) triviaContainer.getChildAt(triviaContainer.getChildCount() - 1)).setText(AppResources.string.productionDetailsTriviaWarning);

            for (ImdbTrivia t : spoilerTrivia)
                addTriviaView(triviaContainer, t);
        }

        setVisibility(View.VISIBLE);
    }
}
