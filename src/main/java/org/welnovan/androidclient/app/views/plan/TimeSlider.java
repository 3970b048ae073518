/*
 * A time-range picker for one day: a RangeSlider whose integer positions are 30-minute steps
 * counted from dayStart. setDateOffset picks the day's start and end, setDayBounds sets the step
 * count and selects the whole span, and slider changes are turned back into Dates, shown as text
 * and passed to the listener. setTimeRange goes the other way, from Dates to slider positions,
 * without notifying the listener. A day offset or day bounds must be set first, since dayStart is
 * used in both directions.
 */
package org.welnovan.androidclient.app.views.plan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.common.RangeSlider;

public class TimeSlider extends RelativeLayout implements RangeSlider.OnRangeUpdateListener 
{
  public RangeSlider rangeSlider;
  public Date startTime;
  public Date endTime;
  public Date dayStart;
  public TextView startTimeView;
  public TextView endTimeView;

  public TimeRangeUpdateListener listener;
  
  public interface TimeRangeUpdateListener
  {
    void onTimeRangeUpdate(Date startTime, Date endTime);
  }
  
  public TimeSlider(Context context, AttributeSet attributeSet) 
  {
    super(context, attributeSet);
  }
  
  /**
   * Each step is 30 minutes after dayStart: with dayStart 9:00, start 2 and end 5 give 10:00 and
   * 11:30. The listener, if set, receives the new range after both labels update.
   */
  @Override
  public void onRangeChanged(int start, int end) 
  {
    DateFormat formatter = new SimpleDateFormat("h:mma");
    
    Calendar cal = Calendar.getInstance();
        
    cal.setTime(dayStart);
    
    cal.add(Calendar.MINUTE, 30 * start);
    
    startTime = cal.getTime();

    cal.set(Calendar.HOUR_OF_DAY, 0);

    cal.setTime(dayStart);

    cal.add(Calendar.MINUTE, 30 * end);
    
    endTime = cal.getTime();
    
    startTimeView.setText(formatter.format(startTime));
    endTimeView.setText(formatter.format(endTime));

    if(listener != null)
    {
      listener.onTimeRangeUpdate(startTime, endTime);
    }
  }
  
  /**
   * From 9:00 to 2:00 the next day is 1020 minutes, or 34 steps. That becomes the slider maximum,
   * and the full span 0 to 34 is selected and reported.
   */
  public void setDayBounds(Date startDate, Date endDate)
  {
    dayStart = startDate; 
    
    long minutes = ((endDate.getTime() - startDate.getTime())) / 60000;

    // Number of 30-minute slider steps
    int numSegments = (int) Math.ceil(minutes / 30);
    
    rangeSlider.setMaxValue(numSegments);

    onRangeChanged(0, numSegments);
  }
  
  /**
   * Positions are truncated to whole 30-minute steps from dayStart, so 10:20 with dayStart 9:00
   * maps to step 2. The stored Dates and labels keep the exact times passed in.
   */
  public void setTimeRange(Date startTime, Date endTime)
  {
    this.startTime = startTime;
    this.endTime = endTime;

    int start = (int) (TimeUnit.MILLISECONDS.toMinutes(startTime.getTime() - dayStart.getTime()) / 30);
    int end = (int) (TimeUnit.MILLISECONDS.toMinutes(endTime.getTime() - dayStart.getTime()) / 30);
    
    rangeSlider.setSelectedRange(start, end);
    
    DateFormat formatter = new SimpleDateFormat("h:mma");

    startTimeView.setText(formatter.format(startTime));
    endTimeView.setText(formatter.format(endTime));    
  }
  
  public Date getEndTime()
  {
    return endTime;
  }
  
  public Date getStartTime()
  {
    return startTime;
  }
  
  /**
   * The views are looked up here, so the other methods must not be called before inflation.
   */
  @Override
  public void onFinishInflate()
  {
    super.onFinishInflate();

    startTimeView = (TextView) findViewById(AppResources.id.startTime);
    endTimeView = (TextView) findViewById(AppResources.id.endTime);
    rangeSlider = (RangeSlider) findViewById(AppResources.id.rangeSlider);
    rangeSlider.setOnRangeUpdateListener(this);
  }
  
  /**
   * For today after 7 o'clock, the start is on the hour two hours ahead of the current hour, so
   * 14:37 gives 16:00. Otherwise the start is 9:00 on the day dateOffset days ahead. The end is
   * always 2:00 on the day after the start.
   */
  public void setDateOffset(int dateOffset)
  {
    Calendar calStart = Calendar.getInstance();

    calStart.set(Calendar.MINUTE, 0);
    calStart.set(Calendar.SECOND, 0);
    calStart.set(Calendar.MILLISECOND, 0);
    
    int currentHour = calStart.get(Calendar.HOUR_OF_DAY);
    
    if(dateOffset == 0 && currentHour > 7)
    {
      calStart.set(Calendar.HOUR_OF_DAY, currentHour + 2);
    }
    else
    {
      calStart.set(Calendar.HOUR_OF_DAY, 9);
      
      calStart.add(Calendar.DATE, dateOffset);
    }  
    
    Date startDate = calStart.getTime();

    calStart.set(Calendar.HOUR_OF_DAY, 2);
    calStart.add(Calendar.DATE, 1);
    
    Date endDate = calStart.getTime();
    
    setDayBounds(startDate, endDate);
  }
  
  public void setOnTimeRangeUpdateListener(TimeRangeUpdateListener listener)
  {
    this.listener = listener;
  }
}
