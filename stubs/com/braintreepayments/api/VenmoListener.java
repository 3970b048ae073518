/* Stand-in for the Braintree payments SDK's VenmoListener (see VenmoClient). */
package com.braintreepayments.api;

public interface VenmoListener {
    void onVenmoSuccess(VenmoAccountNonce venmoAccountNonce);

    void onVenmoFailure(Exception error);
}
