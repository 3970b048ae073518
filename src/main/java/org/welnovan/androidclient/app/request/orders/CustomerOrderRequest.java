/*
 * Builds a request on the customer order path for the given order number, with the refund option
 * as a query parameter, and passes it to the inherited delete method; the response body is
 * ignored.
 */
package org.welnovan.androidclient.app.request.orders;

import android.net.Uri;
import android.util.JsonReader;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class CustomerOrderRequest extends BaseRequest<Void>
{
	public CustomerOrderRequest(BaseActivity activity, String orderNumber, String refundOption)
	{
		setActivity(activity);

		Uri.Builder uriBuilder = new Uri.Builder();
		uriBuilder.appendEncodedPath(String.format("customer/orders/%s", orderNumber));
		uriBuilder.appendQueryParameter("refundOption", refundOption);

		delete(uriBuilder.build().toString());
	}

	@Override
	public Void parseResponse(JsonReader reader)
	{
		// No body is read, so the result is always null and subclasses learn of success only
		// through the callback.
		return null;
	}
}
