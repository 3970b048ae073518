/*
 * Stand-in for the Braintree payments SDK's VenmoClient. No Venmo account or gateway is here: every
 * tokenize request answers unpaid, through the listener's failure.
 */
package com.braintreepayments.api;

import androidx.fragment.app.FragmentActivity;

public class VenmoClient {
    private final BraintreeClient braintreeClient;
    private VenmoListener listener;

    public VenmoClient(FragmentActivity activity, BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    public void setListener(VenmoListener listener) {
        this.listener = listener;
    }

    public void tokenizeVenmoAccount(FragmentActivity activity, VenmoRequest request) {
        if (listener != null) {
            listener.onVenmoFailure(new Exception("Venmo unavailable"));
        }
    }
}
