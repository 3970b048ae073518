/*
 * Abstract base for relative-layout views that each display one WidgetEnvelope.Widget; every
 * subclass decides how the widget's data fills its child views.
 */
package org.welnovan.androidclient.app.views.landingpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.welnovan.androidclient.app.models.notifications.WidgetEnvelope;

public abstract class LandingPageView extends RelativeLayout
{
    public LandingPageView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public abstract void setModelData(WidgetEnvelope.Widget widget);
}
