/*
 * Order detail screen for the customer's own orders; it reuses all inherited order logic and
 * changes only how the screen is launched, the page name and production reported for it, and its
 * title.
 */
package org.welnovan.androidclient.app.activities.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.events.EventSummary;

public class MyOrderActivity extends OrderActivity {

    /**
     * The context is cast to Activity to launch for a result, and the extra key must match the one
     * OrderActivity.onCreate reads.
     */
    public static void startForResult(Context context, EventSummary summary, int requestCode)
    {
        Intent startIntent = new Intent(context, MyOrderActivity.class);
        startIntent.putExtra("eventSummary", summary);
        ((Activity)context).startActivityForResult(startIntent, requestCode);
    }

    @Override
    public BaseActivity.PageInfo getPageInfo() {
        return new BaseActivity.PageInfo("MyOrderDetail",
                eventSummary != null ? eventSummary.getProduction().getTitle() : null,
                eventSummary != null ? eventSummary.getProduction().getProductionId() : null);
    }

    @Override
    public String getScreenTitle() {
        return getString(AppResources.string.myOrdersHeader);
    }

}
