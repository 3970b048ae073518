/*
 * Stand-in for the Braintree payments SDK's ClientTokenCallback: how a ClientTokenProvider hands
 * back the client token, or why it has none.
 */
package com.braintreepayments.api;

public interface ClientTokenCallback {
    void onSuccess(String clientToken);

    void onFailure(Exception error);
}
