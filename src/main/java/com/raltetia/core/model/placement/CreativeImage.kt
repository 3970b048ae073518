/*
 * An image whose light variant is required; dark, alt and title may be null.
 */
package com.raltetia.core.model.placement

data class CreativeImage(
    val light: String,
    val dark: String?,
    val alt: String?,
    val title: String?,
)
