/*
 * Serializable model whose own RowStyle defaults to null, so serialized input may omit it.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class RowTransitions(
    val own: RowStyle? = null
)
