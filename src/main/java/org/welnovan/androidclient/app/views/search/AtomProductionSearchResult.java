/*
 * Search-result row for a production: it adds a poster to the production summary and opens the
 * production details screen when tapped. The poster is found in onFinishInflate, so setProduction
 * only works on an inflated view. Taps send an analytics hit that uses the view tag, which the
 * list adapter sets to the row position, reduced by one.
 */
package org.welnovan.androidclient.app.views.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.production.ProductionDetailsActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.views.browse.ProductionPosterView;
import org.welnovan.androidclient.app.views.common.ProductionSummary;

public class AtomProductionSearchResult extends ProductionSummary implements View.OnClickListener
{
  public ProductionPosterView posterView;

  public AtomProductionSearchResult(Context context)
  {
    super(context);
  }

  public AtomProductionSearchResult(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public AtomProductionSearchResult(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  public void onFinishInflate()
  {
    super.onFinishInflate();
    posterView = (ProductionPosterView)findViewById(AppResources.id.productionPosterView);

    setOnClickListener(this);
  }

  @Override
  public void setProduction(Production production)
  {
    super.setProduction(production);
    posterView.setModelData(production);
    // The poster is made non-clickable and given no content description so that taps and
    // accessibility focus go to the row.
    posterView.setClickable(false);
    posterView.setContentDescription(null);
  }

  @Override
  public void onClick(View v)
  {
    // A row that was never bound ignores taps.
    if (null != production)
    {
      // The tag must hold an Integer, or the cast fails. A row at adapter position 3 is reported
      // as 2.
      AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
          .setClickLabel("Movie")
          .setIntValue(((Integer)getTag()) - 1)
          .setEntityName(production.getTitle())
          .setEntityId(production.getProductionId())
          .setProductionName(production.getTitle())
          .setProductionId(production.getProductionId())
          .toMap());

      ProductionDetailsActivity.launchForProduction(getContext(), production, null);
    }
  }
}
