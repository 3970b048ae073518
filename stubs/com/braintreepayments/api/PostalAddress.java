/* Stand-in for the Braintree payments SDK's PostalAddress: the parts of an address the app reads. */
package com.braintreepayments.api;

public class PostalAddress {
    private final String countryCodeAlpha2;
    private final String postalCode;

    public PostalAddress(String countryCodeAlpha2, String postalCode) {
        this.countryCodeAlpha2 = countryCodeAlpha2;
        this.postalCode = postalCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountryCodeAlpha2() {
        return countryCodeAlpha2;
    }
}
