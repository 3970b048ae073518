/* Stand-in for the Braintree payments SDK's PostalAddress: the parts of an address the app reads. */
package com.braintreepayments.api;

public class PostalAddress {
    private final String countryCodeAlpha2;

    public PostalAddress(String countryCodeAlpha2) {
        this.countryCodeAlpha2 = countryCodeAlpha2;
    }

    public String getCountryCodeAlpha2() {
        return countryCodeAlpha2;
    }
}
