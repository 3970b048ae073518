/* Stand-in for the Braintree payments SDK's GooglePayCardNonce: a Google Pay card's nonce. */
package com.braintreepayments.api;

public class GooglePayCardNonce extends PaymentMethodNonce {
    private final String cardType;

    public GooglePayCardNonce(String string, String cardType) {
        super(string);
        this.cardType = cardType;
    }

    public String getCardType() {
        return cardType;
    }
}
