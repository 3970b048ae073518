/*
 * Carries a single optional default value of T, with no per-state variants.
 */
package com.raltetia.core.uimodel

data class StatelessStyleUiModel<out T>(
    val default: T?,
)
