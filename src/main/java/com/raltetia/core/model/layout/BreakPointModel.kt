package com.raltetia.core.model.layout

/**
 * The screen-width breakpoints a layout schema names, smallest first.
 */
enum class BreakPointModel {
    Mobile,
    Portrait,
    Landscape,
    Desktop;

    companion object {
        /**
         * The breakpoint whose name matches [value] in any letter case, or null for an unknown name.
         */
        fun fromString(value: String): BreakPointModel? = entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
