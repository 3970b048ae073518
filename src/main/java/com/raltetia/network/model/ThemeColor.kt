/*
 * Theme color with a required light value and optional dark value.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
public data class ThemeColor(
    public val light: String,
    public val dark: String? = null,
)
