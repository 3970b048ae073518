/*
 * An icon held as a single required string, data.
 */
package com.raltetia.core.model.placement

data class CreativeIcon(
    val data: String,
)
