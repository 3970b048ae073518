/*
 * Serializable wrapper that nests one value of any type under the key child.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class AccessibilityGroupedModel<T>(
    val child: T
)
