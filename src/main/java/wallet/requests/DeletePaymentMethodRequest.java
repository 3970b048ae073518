package wallet.requests;

import android.util.JsonReader;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * Removes the payment method with the given id from the wallet.
 */
public abstract class DeletePaymentMethodRequest extends BaseRequest<Void>
{
    public DeletePaymentMethodRequest(BaseActivity activity, String paymentMethodId)
    {
        setActivity(activity);
        // The id goes into the path as given; id "abc" gives /customer/wallet/payment-methods/abc.
        delete(String.format("/customer/wallet/payment-methods/%s", paymentMethodId));
    }

    /**
     * The response body is not used.
     */
    @Override
    public Void parseResponse(JsonReader reader)
    {
        return null;
    }
}
