/*
 * Stand-in for the Braintree payments SDK's GooglePayClient. No payment sheet or gateway is here:
 * a payment request always answers unpaid, through the listener's failure.
 */
package com.braintreepayments.api;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class GooglePayClient {
    private final BraintreeClient braintreeClient;
    private GooglePayListener listener;

    public GooglePayClient(Fragment fragment, BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    public GooglePayClient(FragmentActivity activity, BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    public void setListener(GooglePayListener listener) {
        this.listener = listener;
    }

    public void requestPayment(FragmentActivity activity, GooglePayRequest request) {
        if (listener != null) {
            listener.onGooglePayFailure(new Exception("Google Pay unavailable"));
        }
    }
}
