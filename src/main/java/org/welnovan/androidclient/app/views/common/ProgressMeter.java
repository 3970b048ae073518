/*
 * Draws a step indicator: a grey bar split into stepCount equal segments by chevron-shaped
 * dividers, with the current segment highlighted. setProgress stores the step and count and builds
 * one divider per inner boundary from markerPath. onSizeChanged builds markerPath from the view
 * height, so dividers appear only once the view has a size, and it reapplies the last progress for
 * that reason.
 */
package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;

public class ProgressMeter extends View
{
    public int currentStep;
    public int stepCount;
    public int stepWidth;
    public Paint dividerPaint;
    public Paint highlightPaint;
    /**
     * Divider paths, one per boundary between steps, rebuilt by setProgress.
     */
    public List dividers;
    public Path markerPath;

    public ProgressMeter(Context context, AttributeSet attrset)
    {
        super(context, attrset);
        setWillNotDraw(false);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(ContextCompat.getColor(context, AppResources.color.footerBackground));
        highlightPaint = new Paint();
        highlightPaint.setColor(ContextCompat.getColor(context, AppResources.color.veryLightGrey));
        dividers = new LinkedList();
        currentStep = 0;
        stepCount = 0;
    }

    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawColor(ContextCompat.getColor(getContext(), AppResources.color.lightMediumGrey));
        // Highlights segment currentStep, counted from 1: with width 300, count 3 and step 2 it
        // covers x 100 to 200.
        canvas.drawRect(stepWidth * (currentStep - 1), 0F, stepWidth * currentStep, getHeight(), highlightPaint);
        for (Iterator i = dividers.iterator(); i.hasNext(); canvas.drawPath((Path)i.next(), dividerPaint));
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Chevron sized from the height: for h 50, depth 30 and width 40 give points (-30,0),
        // (0,25), (-30,50), (10,50), (40,25), (10,0), an arrow whose tip touches x 0.
        int depth = (int)((float)h * 0.60000002F);
        int width = (int)((float)h * 0.80000001F);
        markerPath = new Path();
        markerPath.setFillType(Path.FillType.EVEN_ODD);
        markerPath.moveTo(-depth, 0F);
        markerPath.lineTo(0F, h / 2);
        markerPath.lineTo(-depth, h);
        markerPath.lineTo(width - depth, h);
        markerPath.lineTo(width, h / 2);
        markerPath.lineTo(width - depth, 0F);
        markerPath.close();
        setProgress(currentStep, stepCount);
    }

    public void setProgress(int step, int count)
    {
        // A step or count of zero or less, or a step beyond count, is ignored and the old values
        // are kept.
        if (step > 0 && count > 0)
        {
            if (step <= count)
            {
                currentStep = step;
                stepCount = count;
                // Integer division: with width 301 and 3 steps each segment is 100 px.
                stepWidth = getWidth() / stepCount;
                if (markerPath != null)
                {
                    dividers.clear();
                    // Offsets the chevron to each inner boundary, giving count minus one dividers.
                    for (int i = 1; i < count; i++)
                    {
                        Path newPath = new Path();
                        markerPath.offset(i * stepWidth, 0F, newPath);
                        dividers.add(newPath);
                    }
                    invalidate();
                    return;
                }
            }
        }
    }

    public int getCurrentStep()
    {
        return currentStep;
    }
}
