/* Stand-in for the Braintree payments SDK's DataCollectorCallback (see DataCollector). */
package com.braintreepayments.api;

public interface DataCollectorCallback {
    void onResult(String deviceData, Exception error);
}
