/* Stand-in for the Braintree payments SDK's PayPalListener (see PayPalClient). */
package com.braintreepayments.api;

public interface PayPalListener {
    void onPayPalSuccess(PayPalAccountNonce payPalAccountNonce);

    void onPayPalFailure(Exception error);
}
