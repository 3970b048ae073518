/* Stand-in for the Braintree payments SDK's VenmoRequest: what the Venmo flow asks for. */
package com.braintreepayments.api;

public class VenmoRequest {
    private final int paymentMethodUsage;
    private boolean shouldVault;

    public VenmoRequest(int paymentMethodUsage) {
        this.paymentMethodUsage = paymentMethodUsage;
    }

    public boolean getShouldVault() {
        return shouldVault;
    }

    public void setShouldVault(boolean shouldVault) {
        this.shouldVault = shouldVault;
    }
}
