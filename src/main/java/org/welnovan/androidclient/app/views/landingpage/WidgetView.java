/*
 * Abstract base for layout views that each show one widget model, which a subclass applies in
 * setModelData.
 */
package org.welnovan.androidclient.app.views.landingpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import widgets.WidgetModel;

public abstract class WidgetView extends RelativeLayout
{
    public WidgetView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public abstract void setModelData(WidgetModel.ModelData model);
}
