/* Stand-in for the Braintree payments SDK's PayPalVaultRequest: a PayPal request that saves the account. */
package com.braintreepayments.api;

public class PayPalVaultRequest extends PayPalRequest {
}
