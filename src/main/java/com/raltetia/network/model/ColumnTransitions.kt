/*
 * Holds an optional column style that defaults to null, so input without own still decodes.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ColumnTransitions(
    val own: ColumnStyle? = null
)
