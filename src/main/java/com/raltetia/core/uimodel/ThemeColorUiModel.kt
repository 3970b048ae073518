/*
 * Holds optional light and dark string values, both defaulting to null.
 */
package com.raltetia.core.uimodel

data class ThemeColorUiModel(
    val light: String? = null,
    val dark: String? = null,
)
