/* Stand-in for the Braintree payments SDK's PaymentMethodNonce: the one-time payment token. */
package com.braintreepayments.api;

public class PaymentMethodNonce {
    private final String string;

    public PaymentMethodNonce(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
