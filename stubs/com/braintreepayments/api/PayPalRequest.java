/* Stand-in for the Braintree payments SDK's PayPalRequest: what the PayPal flow asks for. */
package com.braintreepayments.api;

public abstract class PayPalRequest {
    private String billingAgreementDescription;

    public String getBillingAgreementDescription() {
        return billingAgreementDescription;
    }

    public void setBillingAgreementDescription(String billingAgreementDescription) {
        this.billingAgreementDescription = billingAgreementDescription;
    }
}
