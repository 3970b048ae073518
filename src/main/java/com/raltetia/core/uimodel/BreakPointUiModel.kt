/*
 * Lists four layout break points, each carrying its string value, with a lookup from that string.
 */
package com.raltetia.core.uimodel

public enum class BreakPointUiModel(public val `value`: String) {
    Landscape("Landscape"),
    Portrait("Portrait"),
    Mobile("Mobile"),
    Desktop("Desktop"),
    ;

    public companion object {
        // Case-insensitive lookup; null when nothing matches.
        public fun fromValue(`value`: String): BreakPointUiModel? = BreakPointUiModel.values().firstOrNull {
            // So "mOBILE" still yields Mobile.
            it.value.equals(value, true)
        }
    }
}
