/*
 * Needs a light URL, while the nullable dark URL must still be passed.
 */
package com.raltetia.core.uimodel

data class ThemeUrlUiModel(
    val urlLight: String,
    val urlDark: String?,
)
