/*
 * Non-instantiable class with no members; its private constructor prevents any instance.
 */
package com.raltetia.feature.marketing;

public final class MarketingResources {

    private MarketingResources() {
    }
}
