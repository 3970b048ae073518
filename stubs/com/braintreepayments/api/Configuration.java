/* Stand-in for the Braintree payments SDK's gateway Configuration (see BraintreeClient). */
package com.braintreepayments.api;

public class Configuration {
}
