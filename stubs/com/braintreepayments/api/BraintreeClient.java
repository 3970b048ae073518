/*
 * Stand-in for the Braintree payments SDK's BraintreeClient (the SDK is not served by the
 * registry; payment processors are not rebuilt). It holds the context and the app's client-token
 * provider; no gateway is reached: the configuration is had once the provider gives a client token.
 */
package com.braintreepayments.api;

import android.content.Context;

public class BraintreeClient {
    final Context context;
    final ClientTokenProvider clientTokenProvider;

    public BraintreeClient(Context context, ClientTokenProvider clientTokenProvider) {
        this.context = context;
        this.clientTokenProvider = clientTokenProvider;
    }

    public void getConfiguration(ConfigurationCallback callback) {
        clientTokenProvider.getClientToken(new ClientTokenCallback() {
            @Override
            public void onSuccess(String clientToken) {
                callback.onResult(new Configuration(), null);
            }

            @Override
            public void onFailure(Exception error) {
                callback.onResult(null, error);
            }
        });
    }
}
