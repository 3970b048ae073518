package wallet.requests;

import com.braintreepayments.api.ClientTokenCallback;
import com.braintreepayments.api.ClientTokenProvider;

import org.welnovan.androidclient.app.activities.BaseActivity;

/**
 * Gives the payment client the customer's wallet client token, fetched from the server
 * (ClientTokenRequest) each time the client asks. A failed or empty reply fails the callback; the
 * activity still shows its usual error for a failed request.
 */
public class BraintreeTokenProvider implements ClientTokenProvider {
    public final BaseActivity activity;

    public BraintreeTokenProvider(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getClientToken(final ClientTokenCallback callback) {
        new ClientTokenRequest(activity) {
            @Override
            public void onSuccess(String clientToken) {
                if (clientToken != null) {
                    callback.onSuccess(clientToken);
                } else {
                    callback.onFailure(new IllegalStateException("No client token"));
                }
            }

            @Override
            public boolean handleError(RequestError error) {
                callback.onFailure(new IllegalStateException(error.getCode()));
                return false;
            }
        };
    }
}
