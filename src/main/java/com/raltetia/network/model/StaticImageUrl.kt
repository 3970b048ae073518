/*
 * Serializable image URLs: light is required, dark is null when omitted.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class StaticImageUrl (
    val light: String,
    val dark: String? = null,
)
