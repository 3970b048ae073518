/* Stand-in for the Braintree payments SDK's PayPalAccountNonce: a PayPal account's nonce and its billing address. */
package com.braintreepayments.api;

public class PayPalAccountNonce extends PaymentMethodNonce {
    private final PostalAddress billingAddress;

    public PayPalAccountNonce(String string, PostalAddress billingAddress) {
        super(string);
        this.billingAddress = billingAddress;
    }

    public PostalAddress getBillingAddress() {
        return billingAddress;
    }
}
