/*
 * Order screen that is started for a result. `startForResult` passes the event summary under the
 * "eventSummary" extra, and the overrides supply the analytics page info and the header title.
 */
package org.welnovan.androidclient.app.activities.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.events.EventSummary;

public class EditOrderActivity extends OrderActivity
{
    /**
     * The context must be an Activity, because it is cast to one to launch for a result. The
     * caller's onActivityResult later receives requestCode.
     */
    public static void startForResult( Context context, EventSummary eventSummary, int requestCode )
    {
        Intent i = new Intent( context, EditOrderActivity.class );
        i.putExtra( "eventSummary", eventSummary );
        ((Activity)context).startActivityForResult( i, requestCode );
    }

    @Override
    public PageInfo getPageInfo()
    {
        // When eventSummary is null, the page info gets a null title and id. When it is set,
        // getProduction() is assumed to be non-null.
        return new PageInfo( "OrderDetails", eventSummary != null ? eventSummary.getProduction().getTitle() : null, eventSummary != null ? eventSummary.getProduction().getProductionId() : null );
    }

    @Override
    public String getScreenTitle( )
    {
        return getString( AppResources.string.orderReviewHeader );
    }
}
