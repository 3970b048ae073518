/*
 * Serializable holder with one optional style set, own, which becomes null when omitted.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class CloseButtonTransitions(
    val own: CloseButtonStyles? = null,
)
