/* Stand-in for the Braintree payments SDK's Card: the card fields sent to be tokenized. */
package com.braintreepayments.api;

public class Card {
    private boolean shouldValidate;
    private String expirationYear;
    private String expirationMonth;
    private String cvv;
    private String postalCode;

    public void setShouldValidate(boolean shouldValidate) {
        this.shouldValidate = shouldValidate;
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
