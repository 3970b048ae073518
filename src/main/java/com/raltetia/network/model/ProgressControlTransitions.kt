/*
 * Serializable wrapper around an optional ProgressControlStyle, which is null when missing from
 * input.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ProgressControlTransitions(
    val own: ProgressControlStyle? = null
)
