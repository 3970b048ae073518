/* Stand-in for the Braintree payments SDK's GooglePayListener (see GooglePayClient). */
package com.braintreepayments.api;

public interface GooglePayListener {
    void onGooglePaySuccess(PaymentMethodNonce paymentMethodNonce);

    void onGooglePayFailure(Exception error);
}
