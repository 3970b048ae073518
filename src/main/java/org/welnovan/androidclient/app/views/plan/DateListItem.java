/*
 * A list row for one day offset that labels the day and holds a TimeSlider for picking a time
 * range on that day. It passes the offset, range and listener through to the slider and reads the
 * chosen range back from it. The slider area is shown only while the row is selected.
 */
package org.welnovan.androidclient.app.views.plan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;

public class DateListItem extends LinearLayout 
{
  public int dateOffset;
  public TimeSlider timeSlider;
  public FrameLayout timeSliderContainer;

  public DateListItem(Context context, AttributeSet attributeSet) 
  {
    super(context, attributeSet);
  }
  
  public void setTimeRange(Date startTime, Date endTime)
  {
    timeSlider.setTimeRange(startTime, endTime);
  }
  
  public int getDateOffset()
  {
    return dateOffset;
  }
  
  public Date getEndTime()
  {
    return timeSlider.getEndTime();
  }
  
  public Date getStartTime()
  {
    return timeSlider.getStartTime();
  }

  /**
   * Must run before any other method here, because every setter reaches timeSlider or
   * timeSliderContainer, and both stay null until inflation finishes.
   */
  @Override
  public void onFinishInflate()
  {
    super.onFinishInflate();

    timeSliderContainer = (FrameLayout) findViewById(AppResources.id.timeSliderContainer);
    timeSlider = (TimeSlider) findViewById(AppResources.id.timeSlider);
  }

  /**
   * The slider recomputes its day bounds from this offset and selects the whole span, so any range
   * set earlier is replaced.
   */
  public void setDateOffset(int dateOffset) 
  {
    this.dateOffset = dateOffset;
    
    timeSlider.setDateOffset(dateOffset);
    
    ((TextView) findViewById(AppResources.id.dateLabel)).setText(DateHelper.formatDayUpper(getContext(), dateOffset));
  }
  
  public void setOnTimeRangeUpdateListener(TimeSlider.TimeRangeUpdateListener listener)
  {
    timeSlider.setOnTimeRangeUpdateListener(listener);
  }
  
  /**
   * GONE rather than INVISIBLE, so an unselected row takes no space for its slider.
   */
  @Override
  public void setSelected(boolean selected)
  {
    super.setSelected(selected);
    
    if(selected)
    {
      timeSliderContainer.setVisibility(View.VISIBLE);
    }
    else
    {
      timeSliderContainer.setVisibility(View.GONE);
    }
  }
}
