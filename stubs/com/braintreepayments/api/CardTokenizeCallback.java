/* Stand-in for the Braintree payments SDK's CardTokenizeCallback (see CardClient). */
package com.braintreepayments.api;

public interface CardTokenizeCallback {
    void onResult(CardNonce cardNonce, Exception error);
}
