/*
 * Non-instantiable class with no members beyond its private constructor.
 */
package com.raltetia.core.designsystem;

public final class DesignSystemResources {
    private DesignSystemResources() {
        //no-op
    }

}
