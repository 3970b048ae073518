/* Stand-in for the Braintree payments SDK's Card: the card fields sent to be tokenized. */
package com.braintreepayments.api;

/**
 * Stores the expiry month, expiry year and validate flag with no getter for any of them, while the
 * SDK's card exposes each.
 */
public class Card {
    private boolean shouldValidate;
    private String expirationYear;
    private String expirationMonth;
    private String cvv;
    private String postalCode;
    private String number;
    private String expirationDate;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getCvv() {
        return cvv;
    }

    public String getPostalCode() {
        return postalCode;
    }
}
