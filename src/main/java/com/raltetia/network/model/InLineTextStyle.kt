/*
 * Serializable wrapper that nests the required inline text styling under its text field.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class InLineTextStyle(
    val text: InlineTextStylingProperties
)
