/*
 * Stand-in for the Braintree payments SDK's DataCollector (fraud-detection device data). No
 * collector is here, so the callback gets no device data and an error.
 */
package com.braintreepayments.api;

import android.content.Context;

public class DataCollector {
    private final BraintreeClient braintreeClient;

    public DataCollector(BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    public void collectDeviceData(Context context, DataCollectorCallback callback) {
        callback.onResult(null, new Exception("Device data collector unavailable"));
    }
}
