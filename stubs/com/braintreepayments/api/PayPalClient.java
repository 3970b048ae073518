/*
 * Stand-in for the Braintree payments SDK's PayPalClient. No PayPal account or gateway is here: every
 * tokenize request answers unpaid, through the listener's failure.
 */
package com.braintreepayments.api;

import androidx.fragment.app.FragmentActivity;

public class PayPalClient {
    private final BraintreeClient braintreeClient;
    private PayPalListener listener;

    public PayPalClient(FragmentActivity activity, BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    public void setListener(PayPalListener listener) {
        this.listener = listener;
    }

    public void tokenizePayPalAccount(FragmentActivity activity, PayPalRequest request) {
        if (listener != null) {
            listener.onPayPalFailure(new Exception("PayPal unavailable"));
        }
    }
}
