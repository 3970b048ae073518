/*
 * Posts a null body to customer/orders/<orderId>/requestSummary from the constructor, after the
 * activity is set, and ignores the response.
 */
package org.welnovan.androidclient.app.request.orders;

import android.util.JsonReader;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class RequestSummaryRequest extends BaseRequest<Void>
{
    public RequestSummaryRequest(BaseActivity activity, String orderId)
    {
        setActivity(activity);

        post(String.format("/customer/orders/%s/requestSummary", orderId), null);
    }

    @Override
    public Void parseResponse(JsonReader reader)
    {
        return null;
    }
}
