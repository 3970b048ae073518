/*
 * A drag-to-reorder list of plan options: rankedContainer holds the real rows in rank order, and
 * dragOption is a floating copy laid over them. Touch down on a row's handle hides that row but
 * keeps its slot, binds the copy to it and places the copy at its top. Each move shifts the copy
 * with the finger and swaps neighbours past their midpoints, then renumbers. Release animates the
 * copy onto the row's final slot and swaps their visibility back. getRankedProductionList reads
 * the resulting order.
 */
package org.welnovan.androidclient.app.views.plan;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.plan.VoteSummaryActivity;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.plan.PollSummary;

public class PlanOptionContainer extends FrameLayout implements View.OnTouchListener
{
  /**
   * Overlay copy that follows the finger; reused for every drag and hidden between drags.
   */
  public PlanOption dragOption;
  /**
   * Finger travel in pixels since touch down; positive means downward.
   */
  public int dragOffset;
  /**
   * Top of the dragged row when the drag began, in rankedContainer coordinates.
   */
  public int dragStartTop;
  public LinearLayout rankedContainer;
  /**
   * Last release animation, kept so a new drag or clear can cancel it.
   */
  public ViewPropertyAnimator animator;
  public PollSummary pollSummary;
  public float touchStartY;

  public PlanOptionContainer(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
  }

  /**
   * The new row is the last child, so its rank is the child count: the third production added gets
   * rank 3. With a poll summary it also shows vote counts, fades in and opens the vote summary on
   * click.
   */
  public void addProduction(final Production production)
  {
    View.inflate(getContext(), AppResources.layout.plan_option, rankedContainer);
    PlanOption newOption = (PlanOption) rankedContainer.getChildAt(rankedContainer.getChildCount() - 1);
    newOption.showDragTarget();
    newOption.setDragTouchListener(this);

    if (pollSummary != null)
    {
      newOption.bindVoteSummary(production, pollSummary, rankedContainer.getChildCount());
      newOption.fadeIn(1.0f);
      newOption.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          VoteSummaryActivity.start(getContext(), production, pollSummary, 0);
        }
      });
    }
    else
    {
      newOption.bindProduction(production, rankedContainer.getChildCount());
    }
  }

  /**
   * Targets the row's current top, which may differ from where the drag started after swaps. The
   * real row becomes visible again only when the 250 ms animation ends, and until then the copy
   * stands in for it.
   */
  public final boolean onDragEnd(final PlanOption optionToMove, MotionEvent event)
  {
    int finalY = optionToMove.getTop();

    animator = dragOption.animate().translationY(finalY).setDuration(250).setListener(new Animator.AnimatorListener()
    {
      @Override
      public void onAnimationCancel(Animator animation)
      {
      }

      @Override
      public void onAnimationEnd(Animator animation)
      {
        optionToMove.setVisibility(View.VISIBLE);
        dragOption.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animator animation)
      {
      }

      @Override
      public void onAnimationStart(Animator animation)
      {
      }
    });
    animator.start();

    return true;
  }

  /**
   * With touch start 500, raw Y 560 and start top 200, newY is 260, clamped to 0 through container
   * height minus row height (1000 - 150 = 850). A neighbour swaps when the copy's top passes above
   * the midpoint of the row above, or its bottom passes below the midpoint of the row below.
   * Removing the neighbour and reinserting it at index i puts it on the dragged row's other side.
   * Tops come from the last layout, so they lag until the container lays out again.
   */
  public final boolean onDragMove(PlanOption optionToMove, MotionEvent event)
  {
    dragOffset = (int) (event.getRawY() - touchStartY);
    int newY = dragStartTop + dragOffset;
    newY = Math.max(newY, 0);
    newY = Math.min(newY, getHeight() - optionToMove.getMeasuredHeight());
    dragOption.setTranslationY(newY);

    int i = rankedContainer.indexOfChild(optionToMove);
    if ((i > 0) && (newY < optionToMove.getTop()))
    {
      PlanOption planOption = (PlanOption) rankedContainer.getChildAt(i - 1);
      if (newY < planOption.getTop() + planOption.getMeasuredHeight() / 2)
      {
        rankedContainer.removeView(planOption);
        rankedContainer.addView(planOption, i);
        renumberRanks();
        dragOption.setRank(optionToMove.getRank());
      }
    }
    else if ((i < rankedContainer.getChildCount() - 1) && (newY > optionToMove.getTop()))
    {
      PlanOption planOption = (PlanOption) rankedContainer.getChildAt(i + 1);
      if ((newY + optionToMove.getMeasuredHeight() > planOption.getTop() + planOption.getMeasuredHeight() / 2))
      {
        rankedContainer.removeView(planOption);
        rankedContainer.addView(planOption, i);
        renumberRanks();
        dragOption.setRank(optionToMove.getRank());
      }
    }

    return true;
  }

  /**
   * Cancels a running release animation first so it cannot change visibility mid-drag. INVISIBLE
   * keeps the row's slot in the layout, so neighbours do not shift.
   */
  public final boolean onDragStart(PlanOption optionToMove, MotionEvent event)
  {
    if (animator != null)
    {
      animator.cancel();
    }

    optionToMove.setVisibility(View.INVISIBLE);

    touchStartY = event.getRawY();
    dragStartTop = optionToMove.getTop();

    if (pollSummary != null)
    {
      dragOption.bindVoteSummary(optionToMove.getProduction(), pollSummary, optionToMove.getRank());
    }
    else
    {
      dragOption.bindProduction(optionToMove.getProduction(), optionToMove.getRank());
    }

    dragOption.showDragTarget();
    dragOption.setVisibility(View.VISIBLE);
    dragOption.setTranslationY(dragStartTop);

    return true;
  }

  /**
   * Removes every ranked row and hides the overlay; the overlay itself stays as a child for later
   * drags.
   */
  public void clear()
  {
    if (animator != null) {
      animator.cancel();
    }

    rankedContainer.removeAllViews();
    dragOption.setVisibility(View.GONE);
  }

  public int getNumProductions()
  {
    return rankedContainer.getChildCount();
  }

  /**
   * List order is the on-screen order, so index 0 holds rank 1.
   */
  public List<Production> getRankedProductionList()
  {
    List<Production> list = new LinkedList<Production>();
    for (int i = 0; i < rankedContainer.getChildCount(); i++)
    {
      list.add(((PlanOption) rankedContainer.getChildAt(i)).getProduction());
    }

    return list;
  }

  public final void renumberRanks()
  {
    for (int i = 0; i < rankedContainer.getChildCount(); i++)
    {
      PlanOption planOption = (PlanOption) rankedContainer.getChildAt(i);
      planOption.setRank(i + 1);
    }
  }

  /**
   * The overlay is inflated after the ranked container, so it is the last child and is drawn on
   * top of the rows.
   */
  @Override
  public void onFinishInflate()
  {
    super.onFinishInflate();

    rankedContainer = (LinearLayout) findViewById(AppResources.id.rankedOptionsContainer);

    View.inflate(getContext(), AppResources.layout.plan_option, this);
    dragOption = (PlanOption) getChildAt(getChildCount() - 1);
    dragOption.setVisibility(View.GONE);
  }

  /**
   * v is the PlanOption itself, because PlanOption.onTouch passes this. Disallowing intercept on
   * touch down stops a scrolling parent from taking over the drag. Other actions return false.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    PlanOption optionToMove = (PlanOption) v;

    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      v.getParent().requestDisallowInterceptTouchEvent(true);
      return onDragStart(optionToMove, event);
    }
    if (event.getAction() == MotionEvent.ACTION_MOVE)
    {
      return onDragMove(optionToMove, event);
    }
    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
    {
      return onDragEnd(optionToMove, event);
    }

    return false;
  }

  public void setPollSummary(PollSummary pollSummary)
  {
    this.pollSummary = pollSummary;
  }
}
