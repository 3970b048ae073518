package com.raltetia.core.model.diagnostic

/**
 * What a diagnostic report is about.
 */
enum class DiagnosticErrorTypeModel {
    ERROR,
    EVENT,
    EXECUTE,
    FONT,
    LAYOUT_CUTOFF,
    LAYOUT_HIDDEN,
    LAYOUT_MISSIZED,
    NOT_INITIALIZED,
    URL,
    VIEW,
}
