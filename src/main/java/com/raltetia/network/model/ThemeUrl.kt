/*
 * Pairs a required light string with an optional dark one, which is null when missing from input.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ThemeUrl(
    val light: String,
    val dark: String? = null
)
