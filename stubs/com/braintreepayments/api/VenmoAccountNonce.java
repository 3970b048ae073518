/* Stand-in for the Braintree payments SDK's VenmoAccountNonce: a Venmo account's nonce. */
package com.braintreepayments.api;

public class VenmoAccountNonce extends PaymentMethodNonce {
    public VenmoAccountNonce(String string) {
        super(string);
    }
}
