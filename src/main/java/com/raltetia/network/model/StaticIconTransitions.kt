/*
 * Serializable wrapper around optional StaticIconStyles, which is null when the own key is absent.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class StaticIconTransitions(
    val own: StaticIconStyles? = null
)
