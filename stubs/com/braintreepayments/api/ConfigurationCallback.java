/* Stand-in for the Braintree payments SDK's ConfigurationCallback (see BraintreeClient). */
package com.braintreepayments.api;

public interface ConfigurationCallback {
    void onResult(Configuration configuration, Exception error);
}
