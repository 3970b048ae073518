/* Stand-in for the Braintree payments SDK's gateway Configuration (see BraintreeClient). */
package com.braintreepayments.api;

public class Configuration {
    /** No Venmo account can be reached from this stand-in. */
    public boolean isVenmoEnabled() {
        return false;
    }
}
