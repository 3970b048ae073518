/*
 * Enumerates four transform choices, one of them None.
 */
package com.raltetia.core.designsystem.component;

public enum SpanTransform {
    Capitalize, UpperCase, Lowercase, None
}
