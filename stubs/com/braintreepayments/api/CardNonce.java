/* Stand-in for the Braintree payments SDK's CardNonce: a tokenized card's nonce. */
package com.braintreepayments.api;

public class CardNonce extends PaymentMethodNonce {
    public CardNonce(String string) {
        super(string);
    }
}
