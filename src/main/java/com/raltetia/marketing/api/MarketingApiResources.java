/*
 * Empty holder class that cannot be instantiated because its only constructor is private.
 */
package com.raltetia.marketing.api;

public final class MarketingApiResources {

    private MarketingApiResources() {
    }
}
