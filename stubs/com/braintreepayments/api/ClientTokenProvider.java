/*
 * Stand-in for the Braintree payments SDK's ClientTokenProvider (the SDK is not served by the
 * registry): the app hands one to the payment client, which asks it for a client token.
 */
package com.braintreepayments.api;

public interface ClientTokenProvider {
    void getClientToken(ClientTokenCallback callback);
}
