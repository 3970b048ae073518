/* Stand-in for the Braintree payments SDK's GooglePayRequest: what a Google Pay sheet asks for. */
package com.braintreepayments.api;

import com.google.android.gms.wallet.TransactionInfo;

/**
 * Keeps the three address and phone flags with no getter for them, unlike the SDK's request.
 */
public class GooglePayRequest {
    private TransactionInfo transactionInfo;
    private boolean shippingAddressRequired;
    private boolean phoneNumberRequired;
    private boolean billingAddressRequired;

    public void setTransactionInfo(TransactionInfo transactionInfo) {
        this.transactionInfo = transactionInfo;
    }

    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }

    public void setShippingAddressRequired(boolean shippingAddressRequired) {
        this.shippingAddressRequired = shippingAddressRequired;
    }

    public void setPhoneNumberRequired(boolean phoneNumberRequired) {
        this.phoneNumberRequired = phoneNumberRequired;
    }

    public void setBillingAddressRequired(boolean billingAddressRequired) {
        this.billingAddressRequired = billingAddressRequired;
    }
}
