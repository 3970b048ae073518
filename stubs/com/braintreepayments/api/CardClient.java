/*
 * Stand-in for the Braintree payments SDK's CardClient. No gateway is here, so tokenizing a card
 * always fails and gives no nonce.
 */
package com.braintreepayments.api;

public class CardClient {
    private final BraintreeClient braintreeClient;

    public CardClient(BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    public void tokenize(Card card, CardTokenizeCallback callback) {
        callback.onResult(null, new Exception("Payment gateway unavailable"));
    }
}
