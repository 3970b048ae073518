/*
 * Shows a production's goofs and splits them into spoiler and non-spoiler lists so that spoilers
 * sit behind a warning. setData shows a one-item preview with a count. setFullData lists the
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
import org.welnovan.androidclient.app.models.catalog.ImdbGoofs;

public class ProductionDetailGoofsCard extends BaseDetailCard
{
    public LinearLayout goofsContainer;
    /**
     * Holds the full list from the last setter; splitBySpoiler reads it, so it must be assigned
     * before that call.
     */
    public List<ImdbGoofs> goofs;
    public List<ImdbGoofs> spoilerGoofs;
    public List<ImdbGoofs> nonSpoilerGoofs;

    public ProductionDetailGoofsCard(Context context)
    {
        super(context);
    }

    public ProductionDetailGoofsCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProductionDetailGoofsCard(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCardAction()
    {
        ImdbDetail imdbDetail = new ImdbDetail();
        imdbDetail.setGoofs(goofs);

        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setClickLabel("ViewAll")
                .setSection("Goofs")
                .toMap());

        ProductionDetailedViewActivity.launchWithImdbDetail(getContext(), imdbDetail);
    }

    public final void addGoofView(LinearLayout parent, ImdbGoofs goof)
    {
        // The item is inflated detached, its goof TextView is filled, and then the whole item is
        // appended to parent.
        View goofView = inflate(getContext(), AppResources.layout.goof_item, null);
        TextView goofTextView = (TextView) goofView.findViewById(AppResources.id.goof);

        goofTextView.setText(goof.getText());

        parent.addView(goofView);
    }

    /**
     * Rebuilds both lists from goofs on every call, keeping the source order within each list.
     */
    public final void splitBySpoiler()
    {
        nonSpoilerGoofs = new LinkedList();
        spoilerGoofs = new LinkedList();

        if (!goofs.isEmpty())
        {
            for (ImdbGoofs goof : goofs)
            {
                if (goof.isSpoiler())
                {
                    spoilerGoofs.add(goof);

                    continue;
                }

                nonSpoilerGoofs.add(goof);
            }
        }
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        goofsContainer = (LinearLayout) findViewById(AppResources.id.goofs);
    }

    public void setData(List<ImdbGoofs> goofs)
    {
        this.goofs = goofs;

        if (goofs.isEmpty())
            return;

        splitBySpoiler();

        // Only the first non-spoiler goof is previewed. If every goof is a spoiler, a short
        // warning is shown instead; the warning is the last child the inflate call attached, so
        // that layout's root must be a TextView.
        if (nonSpoilerGoofs.size() > 0)
        {
            ImdbGoofs goof = nonSpoilerGoofs.get(0);

            addGoofView(goofsContainer, goof);
        } else {
            inflate(getContext(), AppResources.layout.imdb_spoiler_warning, goofsContainer);
            ((TextView) goofsContainer.getChildAt(goofsContainer.getChildCount() - 1)).setText(AppResources.string.productionDetailsGoofsShortWarning);
        }

        setVisibility(View.VISIBLE);

        // The count includes spoilers: three goofs of which two are spoilers show one goof and a
        // count of three.
        if (goofs.size() > 1)
            showActionCount(goofs.size());
    }

    public void setFullData(List<ImdbGoofs> goofs)
    {
        this.goofs = goofs;

        if (goofs.isEmpty())
            return;

        splitBySpoiler();

        for (ImdbGoofs goof : nonSpoilerGoofs)
            addGoofView(goofsContainer, goof);

        // The warning is added only when spoilers exist, and it is placed before them so that
        // every spoiler appears below it.
        if (spoilerGoofs.size() > 0)
        {
            inflate(getContext(), AppResources.layout.imdb_spoiler_warning, goofsContainer);
            ((TextView) goofsContainer.getChildAt(goofsContainer.getChildCount() - 1)).setText(AppResources.string.productionDetailsGoofsWarning);

            for (ImdbGoofs goof : spoilerGoofs)
                addGoofView(goofsContainer, goof);
        }

        setVisibility(View.VISIBLE);
    }
}
