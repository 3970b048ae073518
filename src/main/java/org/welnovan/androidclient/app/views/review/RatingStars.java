/*
 * Turns a tap on a row of stars into a whole-number rating. On touch-down it maps the x position
 * across the measured width onto a star count, shows that rating and reports it to an optional
 * listener. All other touch actions go to the parent class.
 */
package org.welnovan.androidclient.app.views.review;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.welnovan.androidclient.app.views.common.ReviewStars;

public class RatingStars extends ReviewStars
{
  public RatingSelectedListener ratingListener;

  public RatingStars(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      // Takes the ceiling of 5·x/width: on a 200 px view, x=50 gives 1.25, which rounds up to 2,
      // and x=200 gives 5.
      int rating = (int)Math.ceil(5 * event.getX() / getMeasuredWidth());
      setStarRating(rating);

      if (ratingListener != null)
         ratingListener.onRatingSelected(rating);

      return true;
    }

    return super.onTouchEvent(event);
  }

  public void setOnRatingSelectedListener(RatingSelectedListener listener)
  {
    ratingListener = listener;
  }

  public interface RatingSelectedListener
  {
    void onRatingSelected(int rating);
  }
}
