/*
 * Generic serializable root that keeps named breakpoint values next to a layout, with optional
 * settings and display.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class RootSchemaModel<out Layout, out Display, out Settings>(
    val breakpoints: HashMap<String, Float>,
    val layout: Layout,
    val settings: Settings? = null,
    val display: Display? = null
)
