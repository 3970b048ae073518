/* Stand-in for the Braintree payments SDK's GooglePayCardNonce: a Google Pay card's nonce. */
package com.braintreepayments.api;

public class GooglePayCardNonce extends PaymentMethodNonce {
    private final String cardType;
    private final PostalAddress billingAddress;

    public GooglePayCardNonce(String string, String cardType, PostalAddress billingAddress) {
        super(string);
        this.cardType = cardType;
        this.billingAddress = billingAddress;
    }

    public String getCardType() {
        return cardType;
    }

    public PostalAddress getBillingAddress() {
        return billingAddress;
    }
}
