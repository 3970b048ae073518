/*
 * A production summary row in a ranked plan list that can show a rank prefix, a drag handle,
 * yes/no vote buttons or vote counts. Touches on the drag handle go to an outside drag listener,
 * with this row as the view. Clicks on the vote buttons send an analytics event and then go to the
 * vote listener. The show methods switch between the handle, the buttons and the placeholder look
 * by toggling visibility.
 */
package org.welnovan.androidclient.app.views.plan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.plan.PollSummary;
import org.welnovan.androidclient.app.views.common.ProductionSummary;

public class PlanOption extends ProductionSummary implements View.OnTouchListener, View.OnClickListener
{
  /**
   * One-based position; zero or a negative value leaves the title without a number.
   */
  public int rank = 1;
  public View dragTarget;
  public View buttonContainer;
  public OnTouchListener dragTouchListener;
  public VoteListener voteListener;

  public PlanOption(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
  }
  
  public int getRank()
  {
    return rank;
  }

  /**
   * Starts fully transparent and fades to targetAlpha over 750 ms, for example 0 to 1.0 for a
   * newly added row.
   */
  public void fadeIn(float targetAlpha)
  {
    setAlpha(0);
    animate().alpha(targetAlpha).setDuration(750).start();
  }

  public void hideDragTarget()
  {
    dragTarget.setVisibility(View.GONE);
  }

  /**
   * Half-transparent, with the bare title (no rank prefix) and both the handle and the buttons
   * hidden.
   */
  public void showPlaceholder()
  {
    setAlpha(0.5f);
    title.setText(production.getTitle());
    dragTarget.setVisibility(View.GONE);
    buttonContainer.setVisibility(View.GONE);
  }

  public void showDragTarget()
  {
    dragTarget.setVisibility(View.VISIBLE);
    buttonContainer.setVisibility(View.GONE);
  }

  /**
   * The production must be set before setRank, which reads its title.
   */
  public void bindProduction(Production production, int rank)
  {
    super.setProduction(production);
    setRank(rank);
  }

  /**
   * If either argument is null nothing changes, not even the production. Yes and no counts are the
   * votes that contain or exclude this production's id, and the third count is members who have
   * not voted.
   */
  public void bindVoteSummary(Production production, PollSummary summary, int rank)
  {
    if (production == null || summary == null)
    {
      return;
    }

    bindProduction(production, rank);

    findViewById(AppResources.id.voteSummaryContainer).setVisibility(View.VISIBLE);

    ((TextView) findViewById(AppResources.id.yesCount)).setText(Integer.toString(summary.countVotedContaining(production.getProductionId())));
    ((TextView) findViewById(AppResources.id.noCount)).setText(Integer.toString(summary.countVotedExcluding(production.getProductionId())));
    ((TextView) findViewById(AppResources.id.unknownCount)).setText(Integer.toString(summary.countNotVoted()));
  }

  public void showVoteButtons()
  {
    dragTarget.setVisibility(View.GONE);
    buttonContainer.setVisibility(View.VISIBLE);
  }

  /**
   * Does nothing without a listener. The analytics value is 1 for yes and 0 for no, and it is sent
   * before the listener is called.
   */
  @Override
  public void onClick(View v)
  {
    if (voteListener == null)
    {
      return;
    }

    if (v.getId() == AppResources.id.yesButton)
    {
      AtomAnalytics.getTracker("PageHits_prod").dispatch(
              new AnalyticsEvents.EventHit().setAction("MovieOpinion").setIntValue(1).toMap());
      voteListener.onVoteYes(this);
    }
    else if (v.getId() == AppResources.id.noButton)
    {
      AtomAnalytics.getTracker("PageHits_prod").dispatch(
              new AnalyticsEvents.EventHit().setAction("MovieOpinion").setIntValue(0).toMap());
      voteListener.onVoteNo(this);
    }
  }

  @Override
  public void onFinishInflate()
  {
    super.onFinishInflate();

    dragTarget = findViewById(AppResources.id.dragTarget);
    dragTarget.setOnTouchListener(this);
    
    buttonContainer = findViewById(AppResources.id.buttonContainer);
    findViewById(AppResources.id.yesButton).setOnClickListener(this);
    findViewById(AppResources.id.noButton).setOnClickListener(this);
  }

  /**
   * Passes this row, not the touched handle, so the drag listener can cast the view to PlanOption.
   * Returns false, leaving the event unhandled, when no drag listener is set.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    if (dragTouchListener != null)
    {
      return dragTouchListener.onTouch(this, event);
    }

    return false;
  }

  public void setDragTouchListener(OnTouchListener dragTouchListener)
  {
    this.dragTouchListener = dragTouchListener;
  }

  public void setOnVoteListener(VoteListener voteListener)
  {
    this.voteListener = voteListener;
  }

  /**
   * With rank 3 and title "Alien", the title becomes "3. Alien". The stored rank always changes,
   * but the title changes only when rank is positive.
   */
  public void setRank(int rank)
  {
    this.rank = rank;
    if (rank > 0)
    {
      title.setText(String.format("%d. %s", rank, production.getTitle()));
    }
  }

  public interface VoteListener
  {
    void onVoteYes(PlanOption option);

    void onVoteNo(PlanOption option);
  }
}
