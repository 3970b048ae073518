/*
 * Tags one float size as fixed or relative through its subclass.
 */
package com.raltetia.core.uimodel

internal sealed class SizeValue(val value: Float) {
    class FixedSize(value: Float) : SizeValue(value)
    class RelativeSize(value: Float) : SizeValue(value)
}
